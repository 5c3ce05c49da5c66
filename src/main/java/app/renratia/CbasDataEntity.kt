/*
 * Room row of a type code, string content and time, with value-based equality over all four
 * columns.
 */
package app.renratia

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is a nullable Int, so Room treats a null id as unset on insert and generates one.
 */
@Entity(tableName = "tb_cbas_data")
class CbasDataEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    val type: Int,
    val content: String,
    val time: Long
) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is CbasDataEntity -> when {
                this.id != other.id -> false
                this.type != other.type -> false
                this.content != other.content -> false
                this.time != other.time -> false
                else -> true
            }
            else -> false
        }
    }

    /**
     * A null id hashes to 0; for example, id null and type 1 give 31*0+1 = 1 before content and
     * time are mixed in.
     */
    override fun hashCode(): Int {
        var ret = id.hashCode()
        ret = 31 * ret + type
        ret = 31 * ret + content.hashCode()
        ret = 31 * ret + time.hashCode()
        return ret
    }

    override fun toString(): String {
        return "HxCbasDataEntity(id=$id, type=$type, content=$content, time=$time)"
    }
}
