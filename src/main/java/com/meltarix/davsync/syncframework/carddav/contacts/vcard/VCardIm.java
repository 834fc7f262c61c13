/*
 * Adapts one vCard IMPP property, together with a separately supplied label, to the Im contract
 * used for Android contact rows. The IMPP URI scheme picks the Android protocol constant, and the
 * label breaks ties where one scheme can stand for several services. The type is fixed, and
 * identity, hashing and equality all go through id().
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.provider.ContactsContract.CommonDataKinds;

import androidx.annotation.Nullable;

import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.property.Impp;

public class VCardIm implements Im {
    private final Impp impp;
    private final String label;

    public VCardIm(Impp impp, String label) {
        this.impp = impp;
        this.label = label;
    }

    @Override
    public int type() {
        return CommonDataKinds.Im.TYPE_OTHER;
    }

    @Override
    @Nullable
    public String address() {
        return impp.getHandle();
    }

    @Override
    public int protocol() {
        // Scheme matching is exact and case-sensitive, because a String switch uses equals; any
        // scheme not listed here, for example "sip", maps to PROTOCOL_CUSTOM.
        switch (impp.getProtocol()) {
            case "aim":
                // An aim handle whose label is "icq" in any letter case is reported as ICQ, so
                // here the label overrides the scheme.
                if ("ICQ".equalsIgnoreCase(label)) {
                    return CommonDataKinds.Im.PROTOCOL_ICQ;
                }
                return CommonDataKinds.Im.PROTOCOL_AIM;
            case "icq":
                return CommonDataKinds.Im.PROTOCOL_ICQ;
            case "msn":
                return CommonDataKinds.Im.PROTOCOL_MSN;
            case "xmpp":
                // xmpp handles count as Jabber unless the label, compared without regard to case,
                // is "GTalk" or "AOL".
                if ("GTalk".equalsIgnoreCase(label)) {
                    return CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
                }
                if ("AOL".equalsIgnoreCase(label)) {
                    return CommonDataKinds.Im.PROTOCOL_AIM;
                }
                return CommonDataKinds.Im.PROTOCOL_JABBER;
            case "ymsgr":
                return CommonDataKinds.Im.PROTOCOL_YAHOO;
            case "skype":
                return CommonDataKinds.Im.PROTOCOL_SKYPE;
            default:
                return CommonDataKinds.Im.PROTOCOL_CUSTOM;
        }
    }

    @Override
    public Id<Im> id() {
        return TYPE.idOf(this);
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Any Entity whose id equals this one's is equal, whatever its concrete class, which keeps
        // equals consistent with hashCode.
        return other instanceof Entity && id().equals(((Entity<?>) other).id());
    }
}
