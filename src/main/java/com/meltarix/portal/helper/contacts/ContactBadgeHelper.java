/*
 * Derives the badge parts for a mail list row: an identifier from the trusted logo id or first
 * address, and a colour from hashing the lowercased address into a fixed palette. It also derives
 * a photo URI from the contacts lookup and a bitmap with one character on a filled circle. Address
 * lists are parsed through AddressWrapper and reduced to their first entry. Photos found by
 * createContactPictureOptional fill a concurrent map that findCachedContactPictureUri reads, so
 * the cache answers only after a lookup has run for that identifier.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * The round badge of a mail's contact: a letter on a colour that belongs to the address, or the
 * contact's photo from the address book. Photos found are remembered by their identifier.
 */
public class ContactBadgeHelper {

    /**
     * Ten opaque ARGB colours. The index is taken modulo this length, so adding or removing an
     * entry changes the colour of most addresses.
     */
    private static final int[] BADGE_COLORS = {
            0xFFD32F2F, 0xFF7B1FA2, 0xFF303F9F, 0xFF0288D1, 0xFF00796B,
            0xFF388E3C, 0xFFF57C00, 0xFF5D4037, 0xFF455A64, 0xFFC2185B};

    /**
     * Badge edge in dp, turned into pixels with the screen density.
     */
    private static final int DEFAULT_BADGE_SIZE_DP = 40;

    private final AddressWrapper addressWrapper;
    private final Contacts contacts;
    private final ContactBadgeCharacterExtractor characterExtractor;
    private final Context context;
    /**
     * Shared across threads. Entries are never removed and live as long as this object.
     */
    private final Map<String, Uri> pictureCache = new ConcurrentHashMap<>();

    @Inject
    public ContactBadgeHelper(AddressWrapper addressWrapper, Contacts contacts,
            ContactBadgeCharacterExtractor characterExtractor, Context context) {
        this.addressWrapper = addressWrapper;
        this.contacts = contacts;
        this.characterExtractor = characterExtractor;
        this.context = context;
    }

    /**
     * The same address always gets the same colour, whatever its case or display name.
     */
    public int generateContactColor(String addressList) {
        // Lowercasing with ROOT keeps the key independent of the device locale. firstAddress drops
        // the display name.
        final String key = firstAddress(addressList).toLowerCase(Locale.ROOT);
        // Masking the sign bit keeps the index non-negative, because % of a negative hash is
        // negative. For example, a hash of -7 becomes 2147483641, which gives index 1.
        return BADGE_COLORS[(key.hashCode() & Integer.MAX_VALUE) % BADGE_COLORS.length];
    }

    /**
     * The badge of a mail: its trusted logo id for mails of trusted senders, else the sender's
     * address.
     */
    public String extractBadgeIdentifier(Mail mail) {
        return extractBadgeIdentifier(mail.getTrustedLogoId(), mail.getFrom());
    }

    /**
     * @param recipientIsImportant true in folders of sent mails, whose badge shows the recipient.
     */
    public String extractBadgeIdentifier(MailListMailItem mailItem, boolean recipientIsImportant) {
        return extractBadgeIdentifier(mailItem.getTrustedLogoId(),
                recipientIsImportant ? mailItem.getTo() : mailItem.getFrom());
    }

    public String extractBadgeIdentifier(String trustedLogoId, String addressList) {
        return !TextUtils.isEmpty(trustedLogoId) ? trustedLogoId : firstAddress(addressList);
    }

    /**
     * Looks up the photo of the contact with this address. Trusted senders' badges are no
     * address book entries, so they get none.
     */
    public Optional<Uri> createContactPictureOptional(String identifier, boolean trusted) {
        // No contacts lookup runs for trusted badges or an empty identifier.
        if (trusted || TextUtils.isEmpty(identifier)) {
            return Optional.empty();
        }
        final Uri photoUri = contacts.getPhotoUri(identifier);
        // ConcurrentHashMap rejects null values, and misses are not stored, so a contact without a
        // photo is looked up again each time.
        if (photoUri != null) {
            pictureCache.put(identifier, photoUri);
        }
        return Optional.ofNullable(photoUri);
    }

    /**
     * @return the photo found before for this identifier (or the first address of this list), or
     * null.
     */
    public Uri findCachedContactPictureUri(String identifier) {
        if (identifier == null) {
            return null;
        }
        final Uri cached = pictureCache.get(identifier);
        return cached != null ? cached : pictureCache.get(firstAddress(identifier));
    }

    public Drawable generateCharacterDrawable(String name, int color) {
        // For example, at density 2.0 the default badge is 80 px square.
        return generateCharacterDrawable(name, color,
                Math.round(DEFAULT_BADGE_SIZE_DP * context.getResources().getDisplayMetrics().density));
    }

    public Drawable generateCharacterDrawable(String name, int color, int sizePx) {
        return new BitmapDrawable(context.getResources(), generateCharacterBitmap(name, color, sizePx));
    }

    /**
     * A circle of the colour with the first letter of the (first) name in white.
     */
    public Bitmap generateCharacterBitmap(String name, int color, int sizePx) {
        // A new ARGB_8888 bitmap starts transparent, so the corners outside the circle stay clear.
        final Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The circle fills the square: centre and radius are all half the size.
        canvas.drawCircle(sizePx / 2f, sizePx / 2f, sizePx / 2f, paint);

        // The name is parsed first, so a header shows the initial of its first display name, or of
        // its address when there is no name.
        final String character = characterExtractor.extractCharacter(firstFriendlyName(name));
        paint.setColor(Color.WHITE);
        // The text height is half the badge edge, for example 40 px on an 80 px badge.
        paint.setTextSize(sizePx / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        final Rect bounds = new Rect();
        paint.getTextBounds(character, 0, character.length(), bounds);
        // The paint's alignment centres the text horizontally. Adding half the glyph bounds'
        // height to the middle lowers the baseline so the letter sits about centred vertically.
        canvas.drawText(character, sizePx / 2f, sizePx / 2f + bounds.height() / 2f, paint);
        return bitmap;
    }

    private String firstAddress(String addressList) {
        final Address[] addresses = addressWrapper.parseUnencoded(addressList);
        // When nothing parses, the raw text stands in, and null becomes an empty string so callers
        // can lowercase and hash it.
        return addresses.length > 0 ? addresses[0].getAddress() : (addressList != null ? addressList : "");
    }

    private String firstFriendlyName(String addressList) {
        final Address[] addresses = addressWrapper.parseUnencoded(addressList);
        // Unlike firstAddress, this keeps null as null, and the extractor then returns "?".
        return addresses.length > 0 ? addresses[0].toFriendly() : addressList;
    }
}
