/*
 * Checks the image-details rows that ExifDataManager builds. Three tests call buildItems directly
 * with an EXIF map and a document map and compare the rows' text in order. The last one stores
 * those maps as properties of a file in the stub cloud and reads them back through loadExifData
 * and a real communicator. Locale.US is fixed so that numbers are formatted with a decimal point.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ExifDataItem;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudStorage;

/**
 * The image details of the media viewer: which rows a picture gets from the storage's EXIF and
 * documented data, in which order and form, and what is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExifDataManagerTest {

    private ExifDataManager manager;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        manager = new ExifDataManager(ApplicationProvider.getApplicationContext());
    }

    /**
     * Only the name and size affect the rows; the other constructor arguments are fillers that
     * give a complete file resource.
     */
    private static Resource picture(String id, long size) {
        return new Resource(id, "beach.jpg", "beach.jpg", "image/jpeg", ResourceType.FILE, "e1", "e1", size, false,
                null, null, 0, null, CloudStorage.ROOT, false, 0, false);
    }

    private static Map<String, String> map(String... keysAndValues) {
        // Reads the arguments as key, value pairs; an odd count would fail on the missing last
        // value.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<String> rows(List<ExifDataItem> items) {
        List<String> rows = new ArrayList<>();
        for (ExifDataItem item : items) {
            rows.add(item.toString());
        }
        return rows;
    }

    @Test
    public void allDataGivesTheRowsInTheirOrderAndForm() {
        // Worked values: 2048 bytes show as 2.0 KB; 4000 × 3000 is 12,000,000 pixels, shown as
        // 12.0 MP; the ratio 28/10 becomes f/2.8 and 350/10 becomes 35 mm; coordinates are rounded
        // to five decimals, so 52.520008 becomes 52.52001.
        List<ExifDataItem> items = manager.buildItems(picture("resource/r1", 2048),
                map("10F", "Canon", "110", "EOS 5D", "819A", "2.5", "829D", "28/10", "8827", "200", "920A", "350/10"),
                map("width", "4000", "height", "3000", "latitude", "52.520008", "longitude", "13.404954"));

        assertEquals("[Name: beach.jpg, Size: 2.0 KB, Resolution: 4000 \u00d7 3000 (12.0 MP), Camera: Canon EOS 5D, "
                        + "Exposure time: 2.5 s, Aperture: f/2.8, ISO: ISO 200, Focal length: 35 mm, "
                        + "Location: 52.52001, 13.40495]",
                rows(items).toString());
    }

    @Test
    public void apexValuesStandInForMissingExposureAndFNumber() {
        // The keys here are in lower case and still match, and the empty value yields no exposure
        // row of its own. The expected 1/251 s matches 2 to the power 7.97, about 250.7, and f/2.8
        // matches the square root of 2 cubed, about 2.83. The model already starts with the make,
        // so the make is not repeated.
        List<ExifDataItem> items = manager.buildItems(picture("resource/r1", 10),
                map("9201", "7.97", "9202", "3", "10f", "NIKON", "110", "NIKON D750", "819a", ""), null);

        assertEquals("[Name: beach.jpg, Size: 10 Bytes, Camera: NIKON D750, Exposure time: 1/251 s, Aperture: f/2.8]",
                rows(items).toString());
    }

    @Test
    public void unreadableOrImpossibleValuesAreLeftOut() {
        // Every value fails a check: a zero denominator, text that is not a number, a negative
        // value, a zero value, a width without a height and a latitude of 95, beyond ±90. Only the
        // name and size rows remain.
        List<ExifDataItem> items = manager.buildItems(picture("resource/r1", 10),
                map("829A", "1/0", "829D", "abc", "8827", "-5", "920A", "0"),
                map("width", "4000", "latitude", "95", "longitude", "10"));

        assertEquals("[Name: beach.jpg, Size: 10 Bytes]", rows(items).toString());
    }

    @Test
    public void theDetailsOfAStoredPictureComeFromTheStorage() throws Exception {
        CloudTestAccount test = new CloudTestAccount();
        try {
            SmartDriveCommunicator communicator = new SmartDriveProvider().getSmartDriveCommunicator(test.context, test.credentials());
            communicator.downloadUserInfosAndSystemFolders();
            CloudStorage.User user = test.cloud.storage().user(CloudTestAccount.EMAIL);
            CloudStorage.Node node = test.cloud.storage().create(user, user.root(), "beach.jpg", false, false).node;
            // The manager reads these two property names from the stored file; 1920 × 1080 is
            // 2,073,600 pixels, shown as 2.1 MP.
            node.properties.put("ui:meta:exif", map("110", "Pixel 8", "8827", "50"));
            node.properties.put("ui:meta:document", map("width", "1920", "height", "1080"));

            // The name and the size of 0 come from the resource passed in, not from the storage,
            // which supplies only the two maps.
            List<ExifDataItem> items = manager.loadExifData(new SlimRestFSClientImpl(communicator), picture(node.id, 0));

            assertEquals("[Name: beach.jpg, Size: 0 Bytes, Resolution: 1920 \u00d7 1080 (2.1 MP), Camera: Pixel 8, ISO: ISO 50]",
                    rows(items).toString());
        } finally {
            test.stop();
        }
    }
}
