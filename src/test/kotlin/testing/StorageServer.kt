package testing

import storageserver.LocalStorageServer
import storageserver.PlaceholderFiles
import java.io.File
import java.nio.file.Files

/**
 * One local storage server for the test JVM, filled from src/main/assets/pets.json. The URL
 * classes read its address once, when first loaded, so tests that reach the server touch
 * StorageServer before them.
 */
object StorageServer {
    private val root: File = Files.createTempDirectory("storage").toFile().also {
        PlaceholderFiles.fillFromPetsJson(it, File("src/main/assets/pets.json").readText())
    }

    var server: LocalStorageServer = LocalStorageServer.start(root, 0).useAsBaseUrl()
        private set

    val baseUrl: String get() = server.baseUrl()

    fun file(path: String) = File(root, path)

    /** Takes the server away; its address stays. */
    fun stop() = server.stop()

    /** Serves again on the same address. */
    fun restart() {
        val port = java.net.URI(server.baseUrl()).port
        server = LocalStorageServer.start(root, port)
    }
}
