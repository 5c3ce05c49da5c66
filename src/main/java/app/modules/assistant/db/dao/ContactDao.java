package app.modules.assistant.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.zenvivo.tellus.entity.ContactEntity;

import java.util.List;

/**
 * The contacts kept in AppDataBase's contacts_table.
 */
@Dao
public interface ContactDao {

    /**
     * Returns every row in no set order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM contacts_table")
    List<ContactEntity> getAll();
}
