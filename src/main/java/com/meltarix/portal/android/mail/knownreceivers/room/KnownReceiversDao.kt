package com.meltarix.portal.android.mail.knownreceivers.room

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Data access object, used by ContentProvider
 * Note, that methods return Cursor, not Entity.
 */
@Dao
interface KnownReceiversDao {

    /**
     * Returns the generated row id of the new entity.
     */
    @Insert
    fun insert(knownReceiver: KnownReceiverEntity): Long

    /**
     * Rows are matched by primary key, so entities without an id are not updated.
     */
    @Update
    fun update(vararg knownReceiver: KnownReceiverEntity)

    /**
     * Get cursor for matched emails and display name.
     * If there is more than one match for the constraint, lets return the one with the max number
     * of times contacted
     */
    @Query(
        """
                SELECT DISTINCT id, emailAddress, displayName, max(contactedCount) AS contactedCount,
                    showImages
                FROM KnownReceiverEntity WHERE emailAddress LIKE(:constraint || '%')
                OR displayName LIKE(:constraint || '%') GROUP BY emailAddress
                ORDER BY contactedCount DESC limit :limit
            """
    )
    /**
     * Matches the constraint as a prefix of address or name. Grouping by address folds duplicate
     * rows into one, reporting the highest contactedCount. With an empty constraint every row
     * matches, capped at the limit.
     */
    fun getByConstraint(constraint: String, limit: Int = 10): Cursor

    /**
     * Get all contacts, ordered by priority
     */
    @Query("SELECT * FROM KnownReceiverEntity ORDER BY contactedCount DESC limit :limit")
    fun getAll(limit: Int = 10): Cursor

    /**
     * Get entity for matched emails.
     * Mind, it's not a cursor here for the SQL-magic simplicity.
     */
    @Query("SELECT * FROM KnownReceiverEntity WHERE emailAddress=:email limit 1")
    operator fun get(email: String): KnownReceiverEntity?
}
