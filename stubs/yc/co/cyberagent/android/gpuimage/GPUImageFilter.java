// Stand-in for the repackaged GPUImage's GPUImageFilter: the plain (identity) filter; there is no
// GL renderer here to run filters.
package yc.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
