/*
 * WebRTC SurfaceViewRenderer subclass with no added behavior; both constructors forward unchanged,
 * so setup, frame rendering and release all follow the base class.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/**
 * The video surface of the player screens.
 */
public class MySurfaceViewRenderer extends SurfaceViewRenderer {

    public MySurfaceViewRenderer(Context context) {
        super(context);
    }

    public MySurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
