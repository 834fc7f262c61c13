/*
 * Room DAO over the domain table: a batch insert replaces any row with the same key, and a lookup
 * reads the isTrusted flag of one exact domain.
 */
package com.meltarix.portal.android.mail.emig.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Cache of the domains' trust status.
 */
@Dao
public interface DomainDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Domain> domains);

    @Query("SELECT isTrusted FROM domain WHERE domain = :query")
    boolean isDomainTrusted(String query);
}
