// Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed animation; the stand-in parser makes none.
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {
    private final SVGARect videoSize;

    public SVGAVideoEntity(SVGARect videoSize) {
        this.videoSize = videoSize;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }
}
