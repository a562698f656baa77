package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 爱宠档案实体类，对应数据库表 pet_profile。
 *
 * 存储宠物的基本信息，包括名称、品种、性别、生日、绝育状态、领养日期。
 *
 * @property id 主键 ID
 * @property name 宠物名称
 * @property variety 宠物品种
 * @property birthday 宠物生日
 * @property sex 性别
 * @property sterilization 绝育状态
 * @property adoptionDate 领养日期
 * @property createTime 档案创建时间
 * @property updateTime 档案最近更新时间
 */
@Entity(tableName = "pet_profile")
data class PetProfile(
    var name: String,
    var variety: String,
    var birthday: Long,
    var sex: Int,
    var sterilization: Int,
    var adoptionDate: Long,
    val createTime: Long,
    var updateTime: Long,
    @PrimaryKey val id: Long? = null
)
