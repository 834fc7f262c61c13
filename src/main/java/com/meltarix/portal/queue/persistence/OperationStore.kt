/*
 * Turns operations into rows and back. save writes the type name and the data as JSON, and loadAll
 * rebuilds operations through OperationFactory with the same mapper; the row id is the key that
 * the queue and the graph use.
 */
package com.meltarix.portal.queue.persistence

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.meltarix.portal.queue.Operation
import com.meltarix.portal.queue.OperationFactory
import com.meltarix.portal.queue.OperationType

import javax.inject.Inject

import timber.log.Timber

/**
 * Persists queued operations until they end, so that they survive a restart of the app.
 */
class OperationStore @Inject constructor(
    private val dao: OperationStoreDao,
    private val factory: OperationFactory
) {

    /**
     * Ignoring unknown properties lets rows that were written with extra fields still load.
     */
    private val mapper: ObjectMapper = jacksonObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    fun save(operation: Operation<*>): Long =
        dao.insert(OperationRecord(0, operation.type.name, mapper.writeValueAsString(operation.data), 0))

    fun remove(id: Long) = dao.delete(id)

    /**
     * @return the number of retries including this one
     */
    fun increaseRetries(id: Long): Int {
        dao.increaseRetries(id)
        return dao.getRetries(id)
    }

    /**
     * The stored operations in queue order; a record that cannot be read any more is dropped.
     */
    fun loadAll(): List<Pair<Long, Operation<*>>> = dao.getAll().mapNotNull { record ->
        try {
            record.id to factory.createOperation(OperationType.valueOf(record.type), record.data, mapper)
        } catch (e: Exception) {
            Timber.e(e, "Dropping unreadable operation %s", record.type)
            // The unreadable row is deleted as well, so it does not fail again on the next load.
            dao.delete(record.id)
            null
        }
    }
}
