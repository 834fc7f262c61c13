/*
 * Holds one process-wide Dagger database component: init builds it from a context and adapter, and
 * both getters return that stored instance. init must run before any getter, because reading an
 * unset lateinit field throws UninitializedPropertyAccessException.
 */
package com.meltarix.portal.android.database

import android.content.Context
import com.meltarix.portal.android.database.di.DaggerDatabaseInjectionComponent
import com.meltarix.portal.android.database.di.DatabaseInjectionComponent
import com.meltarix.portal.android.database.di.DatabaseInjectionModule

class DatabaseModule {

    companion object {

        private lateinit var databaseComponent: DatabaseInjectionComponent

        /**
         * A second call replaces the stored component with a newly built one.
         */
        @JvmStatic
        fun init(context: Context, databaseModuleAdapter: DatabaseModuleAdapter) {
            databaseComponent = DaggerDatabaseInjectionComponent
                .builder()
                .databaseInjectionModule(DatabaseInjectionModule(context, databaseModuleAdapter))
                .build()
        }

        @JvmStatic
        fun getDatabaseInjectionComponent(): DatabaseInjectionComponent {
            return databaseComponent
        }

        /**
         * Returns the same stored component, cast to DatabaseComponent at runtime.
         */
        @JvmStatic
        fun getDatabaseComponent(): DatabaseComponent = databaseComponent as DatabaseComponent
    }

}
