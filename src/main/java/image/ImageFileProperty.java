/*
 * Lets the user pick an image for the selected image controls. A tap on the menu item asks the
 * editor presenter to choose an image. A selected path goes through the callback into setImage,
 * which copies the file to an attachment named by each control's label context. refreshMenu then
 * re-reads the shown value from the ImageControl that findControl returns.
 */
package image;

import android.view.View;

import app.LabelContext;
import app.editor.EditorContract;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.resid.StringIds;
import callback.Callbacks;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.menu.ValueItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 图片文件：点击后选择图片，图片复制到标签文件旁边作为附件。
 */
public class ImageFileProperty extends PropertyItem {
    public ImageFileProperty(PropertyGroup group) {
        super(group);
        menuItem = new ValueItem(null, StringIds.DzLabelEditor_propHeaderHint_image, "", true) {
            @Override
            public void onClick(View view) {
                EditorContract.Presenter presenter = getGroup().getEnvironment();
                // Without a presenter environment the tap does nothing.
                if (presenter == null) {
                    return;
                }
                presenter.chooseImage(getGroup(), new Callbacks.SelectCallback() {
                    @Override
                    public void onCancel(Object arg) {
                    }

                    @Override
                    public void onSelected(Object arg, Object data) {
                        // Only a String result is taken as a file path; any other data is ignored
                        // and the menu is not refreshed.
                        if (data instanceof String) {
                            setImage((String) data);
                            refreshMenu(0);
                        }
                    }
                });
            }
        };
    }

    /**
     * Runs once per selection; every ImageControl among the group's controls gets its own copy of
     * the file.
     */
    private void setImage(String path) {
        File src = new File(path);
        // Missing paths and directories are ignored, leaving all controls unchanged.
        if (!src.isFile()) {
            return;
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        for (Object c : getControls()) {
            if (!(c instanceof ImageControl)) {
                continue;
            }
            ImageControl control = (ImageControl) c;
            LabelContext ctx = control.getOwner();
            if (ctx == null) {
                continue;
            }
            // The attachment keeps the source extension with its dot and gets "_dtmp" appended, so
            // "photo.png" passes ".png", and a name without a dot passes "".
            File dest = new File(ctx.createAttachmentName(dot < 0 ? "" : name.substring(dot)) + "_dtmp");
            try {
                // REPLACE_EXISTING overwrites a file already at that attachment name instead of
                // failing.
                Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Only the file name, not the full path, is stored on the control.
                control.setImageFile(dest.getName());
            } catch (IOException e) {
                // A failed copy is printed and skipped, so the remaining controls are still
                // processed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshMenu(int state) {
        ImageControl control = (ImageControl) findControl(ImageControl.class);
        ((ValueItem) menuItem).setValue(control.getContent());
    }
}
