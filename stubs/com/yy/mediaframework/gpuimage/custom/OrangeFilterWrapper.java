// Stand-in for the YY media framework's OrangeFilterWrapper (its beauty filter): no GL filter runs
// here.
package com.yy.mediaframework.gpuimage.custom;

public class OrangeFilterWrapper {
}
