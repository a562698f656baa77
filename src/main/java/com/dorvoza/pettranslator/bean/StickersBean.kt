/*
 * One sticker, stored as a Room row and passed between components as a Parcelable. As a
 * CacheStateHolder its cache key is big, and its state is a flow that starts at 0. Only the eight
 * constructor fields are written to and read from a parcel, in the same order. cacheState,
 * generationId and formUser are not stored by Room and not parceled, so a copy from a parcel
 * starts them fresh.
 */
package com.dorvoza.pettranslator.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.loading.CacheStateHolder
import kotlinx.coroutines.flow.MutableStateFlow

@Keep
@Entity
data class StickersBean(
    @PrimaryKey var id: Int,
    @ColumnInfo var small: String,
    @ColumnInfo var big: String,
    @ColumnInfo var viewNum: Int,
    @ColumnInfo var pay: Int,
    @ColumnInfo var style: Int,
    @ColumnInfo var type: String?,
    @ColumnInfo var order: Int
) : CacheStateHolder, Parcelable {

    /**
     * Two stickers with the same big value share one cache key.
     */
    override fun getKey(): Any = big

    @Ignore
    @Transient private val cacheState = MutableStateFlow(0)
    override fun getCacheState() = cacheState
    @Ignore
    private var generationId = Int.MIN_VALUE
    /**
     * Being outside the data class constructor, this flag does not affect equals, hashCode or
     * copy.
     */
    @Ignore
    var formUser = false
    /**
     * True if either the small or the big image string is empty.
     */
    fun isEmpty() = small.isEmpty() || big.isEmpty()

    /**
     * The reads must follow writeToParcel's order exactly. small and big use !!, because they are
     * written as non-null strings, while type may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(small)
        parcel.writeString(big)
        parcel.writeInt(viewNum)
        parcel.writeInt(pay)
        parcel.writeInt(style)
        parcel.writeString(type)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickersBean> {
        override fun createFromParcel(parcel: Parcel): StickersBean {
            return StickersBean(parcel)
        }

        override fun newArray(size: Int): Array<StickersBean?> {
            return arrayOfNulls(size)
        }
    }
}
