/*
 * Describes the creation of a contact that is not yet on the server as a single tree operation.
 * That operation copies every entity of a VCard adapter into whatever editor it is applied to and
 * then commits that editor. The eTag given to the constructor is passed on as the commit version.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.SingletonTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

/**
 * A ChangeSet for a CardDavContact that does not yet exist on the server.
 */
public final class NewCardDavContactChangeSet implements ChangeSet<Contact> {
    private final Id<Contact> id;
    private final VCardAdapter vCard;
    /**
     * Passed unchanged as the version argument of the editor's commit; nothing else in this class
     * reads it.
     */
    private final String eTag;

    public NewCardDavContactChangeSet(final Id<Contact> id, final VCardAdapter vCard, final String eTag) {
        this.id = id;
        this.vCard = vCard;
        this.eTag = eTag;
    }

    @Override
    public Id<Contact> id() {
        return id;
    }

    @Override
    public TreeTransformation<Contact> treeTransformation() {
        return new SingletonTreeTransformation<>(new TreeOperation<Contact>() {
            @Override
            public void apply(final TreeEditor<Contact> editor)
                    throws OutOfSyncException, PatchException, EditorException,
                    RemoteException, OperationApplicationException {
                // Entities are put in the adapter's iteration order and no deleteEntity calls are
                // made. The commit uses a null callback, so no resulting id or etag is reported
                // back through this transformation.
                for (Entity<?> vCardEntity : vCard) {
                    editor.putEntity(vCardEntity);
                }
                editor.commit(eTag, null);
            }
        });
    }
}
