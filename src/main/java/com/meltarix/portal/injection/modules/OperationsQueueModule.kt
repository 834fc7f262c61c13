/*
 * Supplies the operation queue's thread scheduler and its Room-backed operation store to the
 * Dagger graph. The scheduler is bound under a name, so consumers must request it with the same
 * @Named key. The DAO is obtained from the database that Dagger builds through provideDatabase.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.queue.persistence.OperationStoreDao
import com.meltarix.portal.queue.persistence.OperationStoreDatabase
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import javax.inject.Named

@Module
class OperationsQueueModule {

    @Provides
    @Named(OPERATION_QUEUE_NAMED_SCHEDULER)
    internal fun provideOperationQueueScheduler(): Scheduler {
        // A fixed pool caps concurrent queue work at six threads, and Schedulers.from wraps it so
        // RxJava streams can subscribe or observe on it; with no scope annotation, Dagger calls
        // this for each request.
        return Schedulers.from(Executors.newFixedThreadPool(6))
    }

    @Provides
    internal fun provideDatabase(context: Context): OperationStoreDatabase =
        Room.databaseBuilder(
            context,
            OperationStoreDatabase::class.java,
            "operation_store.db"
        ).build()

    @Provides
    internal fun provideOperationStoreDao(database: OperationStoreDatabase): OperationStoreDao =
        database.commandStoreDao()

    companion object {
        const val OPERATION_QUEUE_NAMED_SCHEDULER = "operation-queue-scheduler"
    }
}
