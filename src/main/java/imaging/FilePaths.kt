/*
 * Builds path strings under the app's internal files directory: a shared material folder, and a
 * work folder with one subfolder per work name that holds that work's cutout, master, data file
 * and thumbnail. The methods only join strings and create nothing on disk.
 */
package imaging

import com.blankj.utilcode.util.Utils
import java.io.File

object FilePaths {

    @JvmField
    val workDir = Utils.getApp().filesDir.path + File.separator + "work"
    @JvmField
    val materialDir = Utils.getApp().filesDir.path + File.separator + "material"

    fun getMaterialDir(): String {
        return materialDir
    }

    fun getMaterialFile(name: String): String {
        return "$materialDir${File.separator}${name}.png"
    }

    fun getCutoutPath(workName: String): String {
        return "$workDir${File.separator}${workName}${File.separator}cutout.png"
    }

    fun getWorkDataPath(workName: String): String {
        return "$workDir${File.separator}${workName}${File.separator}WorkData.json"
    }

    fun getMasterPath(workName: String): String {
        return "$workDir${File.separator}${workName}${File.separator}master.png"
    }

    fun getWorkDir(): String {
        return workDir
    }
    fun getWorkDirPath(workName: String): String {
        return "$workDir${File.separator}${workName}"
    }

    fun getThumbnailPath(workName: String): String {
        return "$workDir${File.separator}${workName}${File.separator}thumbnail"
    }
}
