package gpufilter

/**
 * A filter that MatrixRenderer prepares before it hands the filter to GPUImageRenderer.
 */
interface PreparableGpuFilter {
    fun prepare()
}
