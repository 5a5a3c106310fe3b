/*
 * Stand-in for GPUImage 1.x's GPUImageFilter (a GL shader applied to a picture). Plain: there is
 * no renderer, so a filter changes nothing; a picture with a filter applied is the picture itself.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
