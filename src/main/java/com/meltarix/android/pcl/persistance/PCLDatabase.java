/*
 * Storage operations for messages: save, delete, fetch or test by id, record a user action, a
 * shown time or one more display, and list those eligible at a time.
 */
package com.meltarix.android.pcl.persistance;

import com.meltarix.android.pcl.model.PCLMessage;

import java.util.List;

public interface PCLDatabase {
    void saveMessage(PCLMessage message);
    void deleteMessage(String messageID);
    void updateUserAction(PCLMessage message, String action);
    void updateShownAt(PCLMessage message, long shownAtTimestamp);
    List<PCLMessage> getMessagesToDisplay(long timestamp);
    PCLMessage getMessage(String id);
    void incrementDisplayCount(PCLMessage message);
    boolean existsInDb(String id);
}
