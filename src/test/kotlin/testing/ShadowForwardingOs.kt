package testing

import java.io.FileDescriptor
import java.io.RandomAccessFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric leaves libcore's dup(2) unimplemented (it answers null), and ExifInterface(FileDescriptor), which
 * MediaSaver reads every picture's orientation with, duplicates the descriptor it is given. As dup does, this gives
 * a second descriptor of the same open file, by opening it again through /proc/self/fd (Linux).
 * The active Os is a BlockGuardOs, whose shadow is Robolectric's ShadowBlockGuardOs: dup is static, so Robolectric
 * calls it without casting the Os's shadow to this class.
 */
@Implements(className = "libcore.io.ForwardingOs", isInAndroidSdk = false)
class ShadowForwardingOs {
    companion object {
        @JvmStatic
        @Implementation
        fun dup(fd: FileDescriptor): FileDescriptor {
            val number = FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }.getInt(fd)
            return RandomAccessFile("/proc/self/fd/$number", "r").fd
        }
    }
}
