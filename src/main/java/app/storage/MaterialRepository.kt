/*
 * Passes every storage request through to an injected MaterialStore, adding only where the work
 * runs. Suspend methods wrap one store call in withContext(Dispatchers.IO), so callers can invoke
 * them from the main thread. The observe methods wrap one listing call in a flow moved to IO with
 * flowOn. getFile, getWork, getCacheDir and getTempDir call the store on the caller's own thread.
 * The repository keeps no state besides the store, and its methods have no required order.
 */
package app.storage

import android.net.Uri
import app.material.MaterialStore
import app.model2.LocalPathFile
import app.model2.WorkPathInfo
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

@Singleton
class MaterialRepository @Inject constructor(
    private val dataSource: MaterialStore,
) {

    suspend fun saveStreamToFile(name: String, stream: InputStream): File =
        withContext(Dispatchers.IO) { dataSource.copyStreamToCache(name, stream) }

    suspend fun saveStreamToTempFile(name: String, stream: InputStream): File =
        withContext(Dispatchers.IO) { dataSource.copyStreamToWorkCutout(name, stream) }

    /**
     * The default name is built at call time from the current milliseconds, for example material_
     * plus that millisecond count. Two calls in the same millisecond get equal defaults. A null
     * result comes from the store and is returned as is.
     */
    suspend fun importMaterialFromUri(
        uri: Uri,
        suggestedName: String = "material_${System.currentTimeMillis()}",
    ): File? = withContext(Dispatchers.IO) { dataSource.copyFromUri(uri, suggestedName) }

    /**
     * Answers with the store's canDeleteOutput result, computed on the IO dispatcher.
     */
    suspend fun hasPendingWork(): Boolean =
        withContext(Dispatchers.IO) { dataSource.canDeleteOutput() }

    suspend fun hasCache(): Boolean =
        withContext(Dispatchers.IO) { dataSource.canDeleteCache() }

    suspend fun ensureDirectories(): Boolean =
        withContext(Dispatchers.IO) { dataSource.ensureDirectories() }

    suspend fun deleteCacheEntry(fileName: String): Boolean =
        withContext(Dispatchers.IO) { dataSource.deleteCacheEntry(fileName) }

    /**
     * Goes through deleteWorkEntry, so it targets a different store area than deleteCacheEntry
     * above.
     */
    suspend fun deleteCached(fileName: String): Boolean =
        withContext(Dispatchers.IO) { dataSource.deleteWorkEntry(fileName) }

    suspend fun getCachedFile(fileName: String): File =
        withContext(Dispatchers.IO) { dataSource.workFileFor(fileName) }

    /**
     * The Int is whatever count the store's deleteAll returns for the given names.
     */
    suspend fun deleteAll(fileNames: Collection<String>): Int =
        withContext(Dispatchers.IO) { dataSource.deleteAll(fileNames) }

    suspend fun listCachedMaterials(
        recursive: Boolean = true,
        includeMaterialDirectory: Boolean = true,
    ): List<LocalPathFile> = withContext(Dispatchers.IO) {
        dataSource.listMaterialEntries(recursive, includeMaterialDirectory)
    }

    suspend fun listMaterials(recursive: Boolean = true): List<LocalPathFile> =
        withContext(Dispatchers.IO) { dataSource.listCacheEntries(recursive) }

    suspend fun listWorks(recursive: Boolean = true): List<LocalPathFile> =
        withContext(Dispatchers.IO) { dataSource.listImageEntries(recursive) }

    suspend fun listMaterialFiles(recursive: Boolean = true): List<WorkPathInfo> =
        withContext(Dispatchers.IO) { dataSource.listDirectoryEntries(recursive) }

    suspend fun saveJson(fileName: String, text: String): File =
        withContext(Dispatchers.IO) { dataSource.writeJsonText(fileName, text) }

    suspend fun readTextFile(absolutePath: String): String? =
        withContext(Dispatchers.IO) { dataSource.readJsonText(absolutePath) }

    suspend fun appendStreamToFile(name: String, stream: InputStream): File =
        withContext(Dispatchers.IO) { dataSource.copyStreamToWorkOutput(name, stream) }

    /**
     * The default target drops the extension, so photo.png becomes photo. moveToCache below keeps
     * the full name by default.
     */
    suspend fun copyToCache(sourceFile: File, targetName: String = sourceFile.nameWithoutExtension, overwrite: Boolean = true): File? =
        withContext(Dispatchers.IO) { dataSource.copyFileAs(sourceFile, targetName, overwrite) }

    /**
     * Calls copyFileIntoOutput, passing the same overwrite flag. Its default target name keeps the
     * extension.
     */
    suspend fun moveToCache(sourceFile: File, targetName: String = sourceFile.name, overwrite: Boolean = true): File? =
        withContext(Dispatchers.IO) { dataSource.copyFileIntoOutput(sourceFile, targetName, overwrite) }

    suspend fun findWork(name: String): WorkPathInfo? =
        withContext(Dispatchers.IO) { dataSource.prepareWorkEntry(name) }

    /**
     * Has no dispatcher switch, so any disk access inside pngFileFor happens on the calling
     * thread.
     */
    fun getFile(name: String): File = dataSource.pngFileFor(name)

    fun getWork(workName: String): WorkPathInfo = dataSource.workEntryFor(workName)

    /**
     * The flow is cold: each collection lists the entries once, emits that single list and
     * completes. It does not watch for later changes.
     */
    fun observeList(recursive: Boolean = true): Flow<List<LocalPathFile>> = flow {
        emit(dataSource.listCacheEntries(recursive))
    }.flowOn(Dispatchers.IO)

    fun observeItems(recursive: Boolean = true): Flow<List<LocalPathFile>> = flow {
        emit(dataSource.listImageEntries(recursive))
    }.flowOn(Dispatchers.IO)

    fun observeWorks(recursive: Boolean = true): Flow<List<WorkPathInfo>> = flow {
        emit(dataSource.listDirectoryEntries(recursive))
    }.flowOn(Dispatchers.IO)

    fun observeMaterials(
        recursive: Boolean = true,
        includeMaterialDirectory: Boolean = true,
    ): Flow<List<LocalPathFile>> = flow {
        emit(dataSource.listMaterialEntries(recursive, includeMaterialDirectory))
    }.flowOn(Dispatchers.IO)


    /**
     * Like getTempDir, this returns the store's directory straight away on the calling thread.
     */
    fun getCacheDir(): File = dataSource.cacheDir()

    fun getTempDir(): File = dataSource.outputDir()
}
