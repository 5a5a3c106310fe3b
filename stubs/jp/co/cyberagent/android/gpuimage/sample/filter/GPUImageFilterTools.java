/*
 * Stand-in for the GPUImage 1.x sample's GPUImageFilterTools, of which the app uses only
 * FilterAdjuster (a slider's hold on a filter's strength). Plain: the stand-in filters have no
 * strength to adjust, so an adjuster only keeps its filter.
 */
package jp.co.cyberagent.android.gpuimage.sample.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageFilterTools {

	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}
	}
}
