/*
 * Translates between an ez-vcard VCard and sync-framework entities keyed by Id, and edits the
 * VCard in place. The first call that needs entities runs entityMap, which wraps each supported
 * property and records which property backs it, then adds entities built from several properties:
 * organization with title, one per category, and the name. contains, iterator and both delete
 * methods read this cache, and delete(HashId) first maps hash ids to real ids through a second
 * lazily built map. update sets name, UID and categories directly; for other types it deletes
 * whatever backs the id and adds a new property.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.defaults.StringHashId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.Categories;
import ezvcard.property.Email;
import ezvcard.property.Impp;
import ezvcard.property.Nickname;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Uid;
import ezvcard.property.Url;
import ezvcard.property.VCardProperty;

import java.net.URI;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dmfs.rfc5545.DateTime;

/**
 * This adapter doesn't use any logic to interpret the contents of the vCard. It simply translates any property it knows how to into an entity and
 * returns it. Every non-entity property is simply ignored.
 */
public final class SimpleVCardAdapter implements VCardAdapter {

    /**
     * Every delete and update call mutates this object; nothing is copied.
     */
    private final VCard vCard;
    private final CardDavBackend backend;

    /**
     * Filled once by entityMap. Entities with equal ids share one entry, and the one added later
     * replaces the earlier one.
     */
    private final Map<Id<?>, Entity<?>> entities = new HashMap<Id<?>, Entity<?>>();
    /**
     * Holds only entities converted from a single property. Organization, group membership and
     * name entries have no property here, and delete uses that to pick its path.
     */
    private final Map<Id<?>, VCardProperty> propertyMap = new HashMap<Id<?>, VCardProperty>();

    /** maps a {@link StringHashId} of a wanted id to the real id */
    private final Map<HashId, Id<?>> weakIdIdMap = new HashMap<HashId, Id<?>>();

    /** keeps track of group names used */
    Set<String> knownGroups;

    /**
     * No conversion happens here; the vCard is first read when entities are requested.
     */
    public SimpleVCardAdapter(VCard vCard, CardDavBackend backend) {
        this.vCard = vCard;
        this.backend = backend;
    }

    /**
     * Returns a new entity for the given property or <code>null</code> if its type conversion is not supported.
     *
     * @param property
     *            the property to convert
     * @return a new entity for the property or <code>null</code>
     */
    @SuppressWarnings("rawtypes")
    private Entity<?> toEntity(final VCardProperty property) {

        // Compares exact classes rather than using instanceof, so a subclass of any of these
        // property classes gets no entity and yields null.
        if (Address.class.equals(property.getClass())) {
            return new VCardAddress((Address) property);
        }
        if (Birthday.class.equals(property.getClass())) {
            return new VCardBirthday((Birthday) property);
        }
        if (Email.class.equals(property.getClass())) {
            return new VCardEmail((Email) property);
        }
        // The label comes from an X-ABLabel property sharing the impp's group, as written by
        // update.
        if (Impp.class.equals(property.getClass())) {
            return new VCardIm((Impp) property, labelOf((Impp) property));
        }
        if (Nickname.class.equals(property.getClass())) {
            return new VCardNickname((Nickname) property);
        }
        if (Note.class.equals(property.getClass())) {
            return new VCardNote((Note) property);
        }
        if (Telephone.class.equals(property.getClass())) {
            return new VCardPhone((Telephone) property);
        }
        if (Photo.class.equals(property.getClass())) {
            return new VCardPhoto(backend, (Photo) property);
        }
        if (Url.class.equals(property.getClass())) {
            return new VCardUrl((Url) property);
        }
        if (Uid.class.equals(property.getClass())) {
            return new VCardUid((Uid) property);
        }
        return null;
    }

    /**
     * Returns the label of an impp property.
     *
     * @param impp
     *            The impp property.
     * @return The label, or an empty string if no label is set for this property.
     */
    private String labelOf(final Impp impp) {
        // return the label from the X-ABLabel field if there is one
        final String group = impp.getGroup();
        if (group == null) {
            // without a group we cannot search for the group
            return "";
        }
        // search for X-ABLabels in this group
        for (VCardProperty property : vCard.getProperties()) {
            // The first X-ABLabel in the same group wins, and its property name is compared
            // case-insensitively.
            if (group.equals(property.getGroup()) && property instanceof RawProperty && "X-ABLabel".equalsIgnoreCase(((RawProperty) property).getPropertyName())) {
                return ((RawProperty) property).getValue();
            }
        }

        return "";
    }

    private Map<Id<?>, Entity<?>> entityMap() {
        // The name entity is always added below, so after the first call the map is never empty
        // and the cache is built only once.
        if (entities.size() > 0) {
            return entities;
        }
        // Follows the vCard's property order, so when two properties produce equal ids, the later
        // property is kept in both maps.
        for (VCardProperty p : vCard.getProperties()) {
            Entity<?> e = toEntity(p);
            if (e != null) {
                entities.put(e.id(), e);
                propertyMap.put(e.id(), p);
            }
        }

        // organization
        final Organization organization = vCard.getProperty(Organization.class);
        final Title title = vCard.getProperty(Title.class);
        // Both properties feed one entity, so an organization entity also exists when only a title
        // is present; its organization argument is then null.
        if (organization != null || title != null) {
            final VCardOrganization o = new VCardOrganization(organization, title);
            entities.put(o.id(), o);
        }

        // group membership
        Categories categories = vCard.getCategories();
        if (categories != null) {
            // Each category value becomes its own membership entity; for example, categories
            // "Friends,Work" yield two.
            for (String value : categories.getValues()) {
                final VCardGroupMembership gm = new VCardGroupMembership(value);
                entities.put(gm.id(), gm);
            }
        }

        // name (same as formatted name)
        final VCardName name = new VCardName(vCard);
        // Added even when the vCard has no name properties, so every contact exposes a name
        // entity.
        entities.put(name.id(), name);

        return entities;
    }

    @Override
    public <T> boolean contains(Id<T> mId) {
        return entityMap().containsKey(mId);
    }

    @Override
    public void delete(Id<?> mId) {
        // Called only to make sure propertyMap is filled before the lookup.
        entityMap();
        VCardProperty property = propertyMap.get(mId);
        if (property != null) {
            final String group = property.getGroup();
            // Removes the backing property, and if it had a group, also every property in that
            // group. For an impp this also drops its X-ABLabel.
            vCard.removeProperty(property);
            if (!TextUtils.isEmpty(group)) {
                // delete all properties in this group
                for (VCardProperty p : vCard.getProperties()) {
                    if (group.equals(p.getGroup())) {
                        vCard.removeProperty(p);
                    }
                }
            }
            return;
        }

        // Matched by type rather than id, so any organization id removes every Organization and
        // Title property.
        if (com.meltarix.davsync.syncframework.contracts.contacts.Organization.TYPE.equals(mId.type())) {
            vCard.removeProperties(Organization.class);
            vCard.removeProperties(Title.class);
            return;
        }

        if (Name.ID.equals(mId)) {
            // can't remove names
            throw new UnsupportedOperationException("Removing the name of a contact is not supported");
        }

        // Reached only when propertyMap has no property for this id.
        if (com.meltarix.davsync.syncframework.contracts.contacts.Uid.ID.equals(mId)) {
            throw new UnsupportedOperationException("Removing the UID of a contact is not supported");
        }

        if (GroupMembership.TYPE.equals(mId.type())) {
            // The cached entity supplies the category value to remove. An id not in the cache is
            // ignored, and the cache keeps the entity after removal.
            GroupMembership g = (GroupMembership) entities.get(mId);
            if (g == null) {
                return;
            }
            Categories c = vCard.getCategories();
            if (c != null) {
                c.getValues().remove(g.groupName());
            }
        }
    }

    @Override
    public void delete(HashId mId) {
        // Built once from the entity cache, mapping each id's hash id, wrapped as a StringHashId,
        // back to the id.
        if (weakIdIdMap.size() == 0) {
            Set<Id<?>> ids = entityMap().keySet();
            for (Id<?> id : ids) {
                weakIdIdMap.put(new StringHashId(id.hashId()), id);
            }
        }

        // A hash id that matches no entity is silently ignored.
        Id<?> realId = weakIdIdMap.get(new StringHashId(mId));
        if (realId != null) {
            delete(realId);
        }
    }

    @Override
    public Iterator<Entity<?>> iterator() {
        // Iteration order is that of a HashMap, so it does not follow the vCard's property order.
        return entityMap().values().iterator();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void update(final Entity<T> entity) {
        final Type<T> type = entity.id().type();

        // Name, UID and categories are set without the delete-and-add step below. The structured
        // and formatted names replace the previous ones wholesale.
        if (Name.TYPE.equals(type)) {
            final StructuredName name = new StructuredName();

            Name e = (Name) entity;
            name.getPrefixes().add(e.prefix());
            name.setGiven(e.firstName());
            name.getAdditionalNames().add(e.middleName());
            name.setFamily(e.lastName());
            name.getSuffixes().add(e.suffix());

            vCard.setStructuredName(name);
            vCard.setFormattedName(e.displayName());

            return;
        }

        if (com.meltarix.davsync.syncframework.contracts.contacts.Uid.TYPE.equals(type)) {
            vCard.setUid(new Uid(((com.meltarix.davsync.syncframework.contracts.contacts.Uid) entity).uid()));
            return;
        }

        // Adds the group name only if it is not already a category, and creates the categories
        // property when there is none.
        if (GroupMembership.TYPE.equals(type)) {
            String groupName = ((GroupMembership) entity).groupName();
            Categories c = vCard.getCategories();
            if (c != null) {
                if (!c.getValues().contains(groupName)) {
                    c.getValues().add(groupName);
                }
            } else {
                vCard.setCategories(groupName);
            }
            return;
        }

        // delete first and add again
        delete(entity.id());

        // The delete above has removed any property backing this id; for a new entity it finds
        // nothing. Each branch below therefore adds a fresh property, and a branch that adds
        // nothing leaves the value removed.
        if (com.meltarix.davsync.syncframework.contracts.contacts.Address.TYPE.equals(type)) {
            com.meltarix.davsync.syncframework.contracts.contacts.Address e = (com.meltarix.davsync.syncframework.contracts.contacts.Address) entity;
            Address vCardAddress = new Address();
            vCardAddress.setStreetAddress(e.street());
            vCardAddress.setPoBox(e.pobox());
            vCardAddress.setPostalCode(e.postalCode());
            vCardAddress.setRegion(e.region());
            vCardAddress.setCountry(e.country());
            vCardAddress.setLocality(e.city());
            vCardAddress.setExtendedAddress(e.neighbourhood());
            // Only types 1 and 2 produce a TYPE parameter; any other type, such as 3, leaves it
            // unset.
            AddressType type2 = addressType(e);
            if (type2 != null) {
                vCardAddress.getTypes().add(type2);
            }
            vCard.addAddress(vCardAddress);
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Birthday.TYPE.equals(type)) {
            DateTime time = ((com.meltarix.davsync.syncframework.contracts.contacts.Birthday) entity).date();
            if (time != null) {
                // An all-day date is rebuilt from its year, month and day fields in the default
                // time zone; any other date uses its timestamp. A null date leaves the vCard
                // without a birthday.
                Date date = time.isAllDay() ? new GregorianCalendar(time.getYear(), time.getMonth(), time.getDayOfMonth()).getTime() : new Date(
                    time.getTimestamp());
                vCard.setBirthday(new ezvcard.property.Birthday(date));
            }
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Email.TYPE.equals(type)) {
            com.meltarix.davsync.syncframework.contracts.contacts.Email e = (com.meltarix.davsync.syncframework.contracts.contacts.Email) entity;
            // Types 1 and 2 map to HOME and WORK; any other type adds the address with no type.
            vCard.addEmail(e.address(), emailType(e));
        } else if (Im.TYPE.equals(type)) {
            Im e = (Im) entity;
            String protocol = imProtocol(e);
            String label = imLabel(e);
            // An unknown protocol adds nothing. imLabel handles the same protocol codes, so a
            // non-null protocol always comes with a non-null label.
            if (protocol != null) {
                Impp impp = new Impp(protocol, e.address());
                vCard.addImpp(impp);
                if (label != null) {
                    // add a custom label
                    String group = generateGroup();
                    // Sharing a generated group links the impp to its label, which lets labelOf
                    // find it and delete remove both.
                    impp.setGroup(group);
                    RawProperty ablabel = new RawProperty("X-ABLabel", label);
                    ablabel.setGroup(group);
                    vCard.addProperty(ablabel);
                }
            }
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Nickname.TYPE.equals(type)) {
            vCard.setNickname(((com.meltarix.davsync.syncframework.contracts.contacts.Nickname) entity).nickname());
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Note.TYPE.equals(type)) {
            vCard.addNote(((com.meltarix.davsync.syncframework.contracts.contacts.Note) entity).note());
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Organization.TYPE.equals(type)) {
            com.meltarix.davsync.syncframework.contracts.contacts.Organization e = (com.meltarix.davsync.syncframework.contracts.contacts.Organization) entity;
            // Empty or null company and title values are skipped, so each part is written only
            // when present.
            if (!TextUtils.isEmpty(e.company())) {
                vCard.setOrganization(e.company());
            }
            if (!TextUtils.isEmpty(e.title())) {
                vCard.addTitle(e.title());
            }
        } else if (Phone.TYPE.equals(type)) {
            Phone e = (Phone) entity;
            vCard.addTelephoneNumber(e.number(), telephoneType(e));
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Photo.TYPE.equals(type)) {
            // The image data is always tagged as JPEG.
            vCard.addPhoto(new Photo(((com.meltarix.davsync.syncframework.contracts.contacts.Photo) entity).imageData(), ImageType.JPEG));
        } else if (com.meltarix.davsync.syncframework.contracts.contacts.Url.TYPE.equals(type)) {
            URI uri = ((com.meltarix.davsync.syncframework.contracts.contacts.Url) entity).uri();
            // A null URI adds nothing, so the old URL stays removed.
            if (uri != null) {
                vCard.addUrl(uri.toASCIIString());
            }
        }
    }

    /**
     * Maps numeric phone type codes to vCard TYPE parameters; for example, 2 gives HOME and CELL.
     * Unmapped codes give an empty array, so the number is added with no type.
     */
    private TelephoneType[] telephoneType(final Phone phone) {
        switch (phone.type()) {
            case 1:
                return new TelephoneType[] { TelephoneType.HOME, TelephoneType.VOICE };

            case 2:
                return new TelephoneType[] { TelephoneType.HOME, TelephoneType.CELL };

            case 3:
                return new TelephoneType[] { TelephoneType.WORK, TelephoneType.VOICE };

            case 4:
                return new TelephoneType[] { TelephoneType.WORK, TelephoneType.FAX };

            case 5:
                return new TelephoneType[] { TelephoneType.HOME, TelephoneType.FAX };

            case 7:
                return new TelephoneType[] { TelephoneType.VOICE };

            case 13:
                return new TelephoneType[] { TelephoneType.FAX };

            case 17:
                return new TelephoneType[] { TelephoneType.WORK, TelephoneType.CELL };

            default:
                return new TelephoneType[0];
        }
    }

    private EmailType[] emailType(final com.meltarix.davsync.syncframework.contracts.contacts.Email email) {
        switch (email.type()) {
            case 1:
                return new EmailType[] { EmailType.HOME };
            case 2:
                return new EmailType[] { EmailType.WORK };
            default:
                return new EmailType[0];
        }
    }

    private AddressType addressType(final com.meltarix.davsync.syncframework.contracts.contacts.Address address) {
        switch (address.type()) {
            case 1:
                return AddressType.HOME;
            case 2:
                return AddressType.WORK;
            default:
                return null;
        }
    }

    /**
     * Codes 5 and 7 both map to "xmpp"; only the label from imLabel tells them apart, GTALK versus
     * JABBER.
     */
    private String imProtocol(final Im im) {
        switch (im.protocol()) {
            case 0:
                return "aim";
            case 1:
                return "msn";
            case 2:
                return "ymsg";
            case 3:
                return "skype";
            case 4:
                return "qq";
            case 5:
                return "xmpp";
            case 6:
                return "icq";
            case 7:
                return "xmpp";
            default:
                return null;
        }
    }

    private String imLabel(final Im im) {
        switch (im.protocol()) {
            case 0:
                return "AOL";
            case 1:
                return "MSN";
            case 2:
                return "YAHOO";
            case 3:
                return "SKYPE";
            case 4:
                return "QQ";
            case 5:
                return "GTALK";
            case 6:
                return "ICQ";
            case 7:
                return "JABBER";
            default:
                return null;
        }
    }

    /**
     * Generates a new group name which doesn't clash with existing groups on the vCard.
     *
     * @return The new name for the group.
     */
    private String generateGroup() {
        // collect all groups
        if (knownGroups == null) {
            // Existing group names are collected from the vCard only once. Names generated later
            // are added to this set, so repeated calls never hand out the same name.
            knownGroups = new HashSet<String>(20);
            for (VCardProperty p : vCard.getProperties()) {
                String group = p.getGroup();
                if (!TextUtils.isEmpty(group)) {
                    knownGroups.add(group);
                }
            }
        }

        StringBuilder newGroupName = new StringBuilder("item");
        // The search starts just past the count of known groups. For example, with item1 and item2
        // known, n is 3 and the first candidate is "item3"; if that is taken, n keeps increasing.
        int n = knownGroups.size() + 1;
        String name;
        do {
            // Truncating to the four characters of "item" drops the previous number before the
            // next one is appended.
            newGroupName.setLength(4); // remove the last number
            newGroupName.append(n++);
            name = newGroupName.toString();
        } while (knownGroups.contains(name));

        // add it
        knownGroups.add(name);

        return name;
    }

}
