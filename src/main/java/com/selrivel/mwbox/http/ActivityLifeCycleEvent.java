package com.selrivel.mwbox.http;

/**
 * The lifecycle events that BasePresenter sends; requests stop at DESTROY.
 */
public enum ActivityLifeCycleEvent {
    CREATE,
    DESTROY
}
