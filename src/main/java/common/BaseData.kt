package common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Base of the data objects that a server model carries.
 */
@Parcelize
open class BaseData : Parcelable
