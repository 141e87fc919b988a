package com.yy.yylivesdk4cloud;

/** Options of the camera preview. */
public class YYPreviewConfig {
}
