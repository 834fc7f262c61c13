/*
 * Lets the name dialog report its checks and outcome through three failure callbacks (empty,
 * invalid and too long names) and one success callback each for rename and folder creation. Event
 * carries the same outcomes as one int type, with an optional resource id and name.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

/**
 * Receives the outcome of the name dialog for a new folder or a rename. Without a receiving
 * fragment or activity the dialog posts an {@link Event} instead.
 */
public interface NameDialogCallback {

    void onNameIsNull();

    void onNameNotValid();

    void onNameTooLong();

    void onRename(String resourceId, String newName);

    /**
     * @return true when the folder is requested and the dialog may close
     */
    boolean onCreateFolder(String name, String parentContainerId);

    /**
     * Type 1 empty name, 2 invalid name, 3 rename, 4 create folder, 5 name too long.
     */
    class Event {

        private final int type;
        private final String resId;
        private final String name;

        /**
         * For types that carry no resource or name, both getters return null.
         */
        public Event(int type) {
            this(type, null, null);
        }

        public Event(int type, String resId, String name) {
            this.type = type;
            this.resId = resId;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getResId() {
            return resId;
        }

        public String getName() {
            return name;
        }
    }
}
