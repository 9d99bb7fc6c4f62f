// Stand-in for the SVGA player (not served here): a parsed SVGA animation. The stand-in has no
// SVGA renderer, so an entity holds nothing to play.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
