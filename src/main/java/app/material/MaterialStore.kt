/*
 * Maps caller-supplied names onto two disk roots taken from FilePaths, an output root holding one
 * subdirectory per work and a cache root holding loose material files, and copies, writes, lists
 * and deletes files under them. Write paths run name validation first, then create missing
 * directories lazily, then copy a stream or file into the target. Listing returns only path
 * wrappers sorted by modification time or name, and reading a work's JSON is a separate call. The
 * class keeps no mutable state: every call recomputes its roots from FilePaths, and deleteAll only
 * removes paths that resolve inside one of the two roots.
 */
package app.material

import android.content.Context
import android.net.Uri
import app.model2.LocalPathFile
import app.model2.WorkPathInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import imaging.FilePaths
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 素材读取 / 准备写入 / 管理删除的门面。
 *
 * - 路径由 [imaging.FilePaths] 统一给出（输出目录 [outputDir] + 缓存区 [cacheDir]）。
 * - `Uri → File` 仅 [copyFromUri]；其余操作都基于 [File]。
 * - **分层读取**：[listDirectoryEntries] 只算路径（不读 JSON）；需要 JSON 时再调 [readJsonText]（IO）。
 * - **管理删除**：[deleteAll] 按路径从磁盘删除；作品域：[deleteWorkEntry]（目录）；缓存域：[deleteCacheEntry]。
 * - 持有 [Context]，故注入为 `@Singleton`。
 */
@Singleton
class MaterialStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * Matched against the lowercased extension, so "IMG.JPG" counts as an image, while a name with
     * no dot has an empty extension and never matches.
     */
    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic")

    /**
     * 把 Uri 内容拷入素材缓存，返回本地 [File]（文件落在 [cacheDir]）。
     *
     * @return 拷贝成功返回缓存 [File]；读取失败返回 null。
     */
    fun copyFromUri(uri: Uri, name: String = "material_${System.currentTimeMillis()}"): File? = runCatching {
        // A null stream from the resolver makes the result null, and runCatching turns any
        // exception thrown while reading or writing into null too.
        context.contentResolver.openInputStream(uri)?.use { input ->
            copyStreamToCache(name = name, inputStream = input)
        }
    }.getOrNull()

    // ---------- 列出素材 ----------

    /** 扫描 [cacheDir] 下所有文件 → [LocalPathFile]。 */
    fun listCacheEntries(sort: Boolean = true): List<LocalPathFile> =
        sortFiles(cacheDir().listFiles()?.filter { it.isFile } ?: emptyList(), byModified = sort)
            .map { LocalPathFile(it) }

    /** 扫描 [cacheDir] 下图片文件 → [LocalPathFile]。 */
    fun listImageEntries(sort: Boolean = true): List<LocalPathFile> =
        sortFiles(
            cacheDir().listFiles()?.filter { it.isFile && hasImageExtension(it) } ?: emptyList(),
            byModified = sort,
        ).map { LocalPathFile(it) }

    /**
     * 扫描 [outputDir] 下作品子目录 → [WorkPathInfo]（**不读 JSON**，只算路径 + 排序）。
     * 需要逐条读 JSON 时，单独调用 [readJsonText]（IO）。
     */
    fun listDirectoryEntries(sort: Boolean = true): List<WorkPathInfo> =
        outputDir().listFiles()?.filter { it.isDirectory }?.let { dirs ->
            if (sort) dirs.sortedWith(ModifiedDescComparator()) else dirs.sortedWith(NameAscComparator())
        }
            ?.map { workEntryFor(it.name) }
            ?: emptyList()

    /** 素材扫描：遍历 [outputDir] 下所有图片文件（默认含子目录）。→ [LocalPathFile]。 */
    fun listMaterialEntries(recursive: Boolean = true, sort: Boolean = true): List<LocalPathFile> =
        sortFiles(listFilesIn(outputDir(), recursive).filter { hasImageExtension(it) }, byModified = sort)
            .map { LocalPathFile(it) }

    /** 读取作品的 JSON 文本；无文件返回 null。 */
    fun readJsonText(workName: String): String? =
        workEntryFor(workName).getDataPath().takeIf { it.exists() && it.isFile }?.readText()

    /** 生成一个对应路径的 PNG 缓存文件（自动校验名字）；**具体操作** `File`。 */
    fun pngFileFor(name: String): File {
        // The trimmed name loses one trailing ".png" before FilePaths builds the path, so "photo"
        // and "photo.png" give the same file, and "a.png.png" becomes "a.png".
        return File(FilePaths.getMaterialFile(validateName(name, "name").removeSuffix(".png")))
    }

    /** 返回作品的缩略图路径，并确保该路径以目录形式存在；**具体操作** `File`。 */
    fun workFileFor(workName: String): File = workEntryFor(workName).getThumbnailFile().also { ensureDirectory(it) }

    /** 素材输入流 → 缓存 PNG；**具体操作** `File`（供缓存域；与 [copyStreamToWorkCutout] 并列）。 */
    fun copyStreamToCache(name: String, inputStream: InputStream): File =
        cacheFileFor(name).also { writeStreamTo(inputStream, it) }

    /** 抠图流 → 作品 `cutout` 物理路径；**具体操作** `File`。 */
    fun copyStreamToWorkCutout(workName: String, inputStream: InputStream): File =
        prepareWorkEntry(workName).getCutoutFile().also { writeStreamTo(inputStream, it) }

    /** 生成流 / 拷入流 → 作品 `master` 物理路径；**具体操作** `File`。 */
    fun copyStreamToWorkOutput(workName: String, inputStream: InputStream): File =
        prepareWorkEntry(workName).getMasterImageFile().also { writeStreamTo(inputStream, it) }

    /**
     * 把已有本地文件写入素材缓存。
     *
     * @return 写入成功返回写入后的 [File]；目标存在且不允许覆盖、源文件不存在或不是文件时返回 null。
     */
    fun copyFileAs(source: File, name: String = source.nameWithoutExtension, overwrite: Boolean = true): File? =
        if (source.exists() && source.isFile) {
            // cacheFileFor creates the cache root and the target's parent before the copy is
            // attempted.
            copyFileTo(source, cacheFileFor(name), overwrite)
        } else null

    /**
     * 把已有本地文件写入输出目录。
     *
     * @param fileName 输出文件名（含扩展名）。
     * @return 写入成功返回输出 [File]；目标存在且不允许覆盖、源文件不存在或不是文件时返回 null；输出名非法时抛出 [IllegalArgumentException]。
     */
    fun copyFileIntoOutput(source: File, fileName: String = source.name, overwrite: Boolean = true): File? =
        if (source.exists() && source.isFile) {
            // Validation runs before any directory is created, so an illegal name throws without
            // touching the disk.
            val safeName = validateName(fileName, "fileName")
            ensureOutputDirectory()
            copyFileTo(source, File(outputDir(), safeName), overwrite)
        } else null

    /** 把 JSON 文本写入指定作品目录；**具体操作** `File`。 */
    fun writeJsonText(workName: String, jsonText: String): File =
        prepareWorkEntry(workName).getDataPath().also { file ->
            ensureParentDirectory(file)
            file.writeText(jsonText)
        }

    /** 清空指定目录下的内容（目录不存在时先创建）。 */
    fun canDeleteRecursively(target: File): Boolean {
        if (!ensureDirectory(target)) return false
        // all() stops at the first failed delete, which leaves later entries in place. A null
        // listing is treated as nothing to delete.
        return target.listFiles()?.all { file -> deleteRecursively(file) } ?: true
    }

    /**
     * 清空整个缓存区。
     *
     * @return 全部删除成功返回 true；目录无法创建或任一项删除失败返回 false。
     */
    fun canDeleteCache(): Boolean = canDeleteRecursively(cacheDir())

    /**
     * 清空整个输出工作目录。
     *
     * @return 全部删除成功返回 true；目录无法创建或任一项删除失败返回 false。
     */
    fun canDeleteOutput(): Boolean = canDeleteRecursively(outputDir())

    /**
     * 按 [paths] **只删输出目录 [outputDir] 或缓存区 [cacheDir] 子树下**的路径（文件 / 子目录递归删）。
     *
     * @param paths 待删文件 / 目录的路径（通常来自 [LocalPathFile]）。
     * @return 实际删除了多少项（不在允许范围内 / 删失败的不计）。
     */
    fun deleteAll(paths: Collection<String>): Int {
        var deleted = 0
        paths.forEach { path ->
            val file = File(path)
            // The root check runs first, so a path outside both roots is never deleted. A root
            // path itself passes the check, so passing the output or cache root path deletes that
            // whole tree.
            if (isUnderAllowedRoot(file) && deleteRecursively(file)) deleted++
        }
        return deleted
    }

    // ---------- 缓存域：对 [cacheDir] 分片进行单条删除 ----------

    /** 删除缓存区中指定名的 PNG 缓存文件。 */
    fun deleteCacheEntry(name: String): Boolean = deleteRecursively(pngFileFor(name))

    // ---------- 作品域：对输出目录 [outputDir] 分片进行作品级操作 ----------

    /** 删除整个作品目录。 */
    fun deleteWorkEntry(workName: String): Boolean = deleteRecursively(workEntryFor(workName).getDirectoryPath())

    private fun deleteRecursively(file: File): Boolean = when {
        // A missing path counts as deleted, so deleteAll also counts paths that were already gone.
        !file.exists() -> true
        // Kotlin's deleteRecursively returns false if any child could not be removed.
        file.isDirectory -> file.deleteRecursively()
        else -> file.delete()
    }

    /** 作品输出目录。 */
    fun outputDir(): File = File(FilePaths.getWorkDir())

    /** 素材缓存区。 */
    fun cacheDir(): File = File(FilePaths.getMaterialDir())

    /** 准备写入某作品的**产物 / 副产物 / 元数据**磁盘路径条目：懒创建目录后返回。 */
    fun prepareWorkEntry(workName: String): WorkPathInfo =
        workEntryFor(workName).also { ensureDirectory(it.getDirectoryPath()) }

    /** 列出指定目录下的文件；[recursive] 为 true 时包含子目录。 */
    fun listFilesIn(target: File, recursive: Boolean): List<File> {
        if (!target.exists() || !target.isDirectory) return emptyList()
        return if (recursive) {
            // walkTopDown includes the start directory and every nested level, and the filter
            // keeps only regular files.
            target.walkTopDown().filter { it.isFile }.toList()
        } else {
            target.listFiles()?.filter { it.isFile } ?: emptyList()
        }
    }

    /** 列表排序策略：true 按修改时间倒序，false 按文件名升序。 */
    fun sortFiles(source: List<File>, byModified: Boolean): List<File> =
        if (byModified) source.sortedWith(ModifiedOrderComparator()) else source.sortedWith(NameOrderComparator())

    @Suppress("DEPRECATION")
    fun workEntryFor(workName: String): WorkPathInfo {
        // Every path below is built from the trimmed, validated name, so " foo " and "foo" resolve
        // to the same work entry.
        val safeName = validateName(workName, "workName")
        return WorkPathInfo(
            workName = safeName,
            directory = File(FilePaths.getWorkDirPath(safeName)),
            masterImage = File(FilePaths.getMasterPath(safeName)),
            thumbnailDirectory = File(FilePaths.getThumbnailPath(safeName)),
            cutoutImage = File(FilePaths.getCutoutPath(safeName)),
            dataFile = File(FilePaths.getWorkDataPath(safeName)),
        )
    }

    fun cacheFileFor(name: String): File {
        ensureCacheDirectory()
        // Creates the parent as well as the cache root, because the file FilePaths returns may sit
        // in a subdirectory of it.
        return pngFileFor(name).also { ensureParentDirectory(it) }
    }

    /**
     * Short-circuits, so the cache root is not created when the output root cannot be.
     */
    fun ensureDirectories(): Boolean =
        ensureDirectory(outputDir()) && ensureDirectory(cacheDir())

    private fun ensureOutputDirectory(): Boolean = ensureDirectory(outputDir())

    private fun ensureCacheDirectory(): Boolean = ensureDirectory(cacheDir())

    /**
     * Returns true if the directory already exists. mkdirs also creates missing parents, and it
     * returns false when the path exists as a plain file.
     */
    private fun ensureDirectory(file: File): Boolean =
        if (file.exists() && file.isDirectory) true else file.mkdirs()

    private fun ensureParentDirectory(file: File) {
        file.parentFile?.let(::ensureDirectory)
    }

    private fun hasImageExtension(file: File): Boolean =
        file.extension.lowercase() in imageExtensions

    private fun isUnderAllowedRoot(file: File): Boolean {
        // canonicalPath resolves ".." and symlinks, so "<cache>/../x" is judged by where it really
        // points. If resolving fails, the absolute path is used unchanged.
        val filePath = runCatching { file.canonicalPath }.getOrDefault(file.absolutePath)
        val outputPath = runCatching { outputDir().canonicalPath }.getOrDefault(outputDir().absolutePath)
        val cachePath = runCatching { cacheDir().canonicalPath }.getOrDefault(cacheDir().absolutePath)
        // The separator suffix stops a sibling such as "/data/work2/a" from matching the root
        // "/data/work" by string prefix alone.
        return filePath == outputPath ||
            filePath.startsWith("$outputPath${File.separator}") ||
            filePath == cachePath ||
            filePath.startsWith("$cachePath${File.separator}")
    }

    private fun validateName(value: String, label: String): String {
        val safeName = value.trim()
        require(safeName.isNotEmpty()) { "$label 不能为空" }
        // Rejects both slash styles as well as the platform separator, so "a/b" and "a\\b" both
        // throw IllegalArgumentException.
        require(!safeName.contains(File.separatorChar) && !safeName.contains('/') && !safeName.contains('\\')) {
            "$label 不能包含路径分隔符"
        }
        return safeName
    }

    private fun copyFileTo(source: File, target: File, overwrite: Boolean): File? {
        ensureParentDirectory(target)
        // Returning early here means copyTo is never reached with an existing target while
        // overwrite is false, so it cannot throw FileAlreadyExistsException.
        if (target.exists() && !overwrite) return null
        // When overwrite is true, copyTo replaces the existing target.
        source.copyTo(target, overwrite = overwrite)
        return target
    }

    private fun writeStreamTo(inputStream: InputStream, target: File): File {
        ensureParentDirectory(target)
        // The output stream truncates any existing target, and both streams are closed even if the
        // copy throws.
        inputStream.use { input -> target.outputStream().use { output -> input.copyTo(output) } }
        return target
    }

    /**
     * Compares names with String.compareTo, which is case-sensitive, so "B.png" sorts before
     * "a.png".
     */
    private class NameOrderComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int =
            compareValues(a.name, b.name)
    }

    /**
     * The arguments are swapped to put the newest file first. A file missing at compare time has
     * lastModified 0 and sorts last.
     */
    private class ModifiedOrderComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int = compareValues(b.lastModified(), a.lastModified())
    }

    /** 按修改时间倒序。 */
    private class ModifiedDescComparator : Comparator<File> {
        /**
         * Gives the same ordering as ModifiedOrderComparator, and is used for work directories in
         * listDirectoryEntries.
         */
        override fun compare(a: File, b: File): Int = compareValues(b.lastModified(), a.lastModified())
    }

    /**
     * Gives the same case-sensitive name ordering as NameOrderComparator, and is used when
     * listDirectoryEntries is called with sort false.
     */
    private class NameAscComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int = compareValues(a.name, b.name)
    }

}
