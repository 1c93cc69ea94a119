package com.syrovia.weida_label.main;

import static org.junit.Assert.assertEquals;

import com.syrovia.weida_label.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.resid.IdRes;

public class DataGuideListActivityTest extends AppTest {

    /**
     * J30: the import guide shows its steps; a tapped picture opens large and is saved to the album. (The data
     * list opens the guide instead of the picker only where the shown_import_data_file_guide_view setting is on.)
     */
    @Test
    public void guidePictureSavedToAlbum() {
        MainActivity main = openMain();
        DataGuideListActivity.start(main, null);
        DataGuideListActivity guide = next(main, DataGuideListActivity.class);
        assertEquals("Import Excel", guide.getTitle().toString());
        click(guide.findViewById(IdRes.image_first));
        click(guide.getWindow().getDecorView().findViewById(IdRes.dialog_image_download));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
    }
}
