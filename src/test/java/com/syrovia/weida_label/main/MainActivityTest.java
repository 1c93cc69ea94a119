package com.syrovia.weida_label.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrovia.weida_label.AppTest;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    /** J4: behind the genuine check the editor opens after the agreement; back twice leaves the app. */
    @Test
    public void editorOpensAndBackTwiceExits() {
        MainActivity main = openMain();
        assertTrue(main.labelView.isShown());
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }
}
