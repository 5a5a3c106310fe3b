/*
 * Stand-in for the GPUImage 1.x sample's IFNashvilleFilter (one of its photo looks, a shader
 * with texture maps). Plain: a filter that changes nothing, see GPUImageFilter.
 */
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFNashvilleFilter extends GPUImageFilter {

	public IFNashvilleFilter(Context context) {
	}
}
