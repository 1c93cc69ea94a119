/*
 * Builds a flat list of menu rows in which headers, group start and end markers and hint rows are
 * ordinary entries beside the real items. No separate group flag is kept: getGroupType works out
 * the state from the type of the last entry alone, and every add or close method branches on it.
 * Starting a header first closes what came before, so an empty header is dropped or turned into a
 * hint, and an open group gets an end marker. build hands the collected list to an ItemsAdapter.
 */
package com.syrovia.view.menu;

import java.util.ArrayList;
import java.util.List;

public class ItemsBuilder {
    /**
     * Marker treated like null by the end methods: it never becomes a hint row.
     */
    public static final Object PLACEHOLDER = new Object();
    public ItemMode itemMode = ItemMode.Rectangle;
    protected final List<ItemBase> items = new ArrayList<>();

    protected enum GroupType {
        None,
        NoItem,
        AutoHide,
        Group
    }

    public ItemsBuilder() {
    }

    public ItemsBuilder(ItemMode mode) {
        this.itemMode = mode;
    }

    public ItemsBuilder addItem(ItemBase item) {
        return addItemInMode(item, this.itemMode);
    }

    public ItemsBuilder add(ItemBase item) {
        return addItem(item);
    }

    public ItemsBuilder add(ItemBase item, ItemMode mode) {
        return addItemInMode(item, mode);
    }

    public ItemsBuilder addItemInMode(ItemBase item, ItemMode mode) {
        item.setItemMode(mode);
        // When the last entry is a regular item, a start marker goes between it and the new one,
        // so header, A, B becomes header, A, GroupStartItem, B; a mode not named here adds neither
        // marker nor item.
        switch (mode) {
            case Customize:
            case Rectangle:
                if (getGroupType() == GroupType.Group) {
                    this.items.add(new GroupStartItem());
                }
                this.items.add(item);
                break;
            case RoundedRectangle:
                if (getGroupType() == GroupType.Group) {
                    this.items.add(new RoundedGroupStartItem(mode));
                }
                this.items.add(item);
                break;
        }
        return this;
    }

    public ItemsBuilder addRoundedItem(ItemBase item) {
        // Adds without any marker, whatever the last entry is.
        item.setItemMode(ItemMode.RoundedRectangle);
        this.items.add(item);
        return this;
    }

    public ItemsBuilder appendItem(ItemBase item, ItemMode mode) {
        item.setItemMode(mode);
        this.items.add(item);
        return this;
    }

    public ItemsBuilder addHeader() {
        return addHeaderNamed(null);
    }

    public ItemsBuilder addHeaderNamed(Object name) {
        return beginGroup(name, true);
    }

    public ItemsBuilder beginGroup() {
        return addHeader();
    }

    public ItemsBuilder beginGroup(Object name, boolean hasSeparator) {
        // The header type follows the builder's itemMode, not the mode of the items that come
        // later.
        closeGroup();
        switch (this.itemMode) {
            case Customize:
            case Rectangle:
                if (hasSeparator) {
                    this.items.add(new HeaderItem(name));
                    break;
                } else {
                    this.items.add(new HeaderItem.HeaderItemNoSeparator(name));
                    break;
                }
            case RoundedRectangle:
                if (hasSeparator) {
                    this.items.add(new HeaderItem(this.itemMode, name, false));
                    break;
                } else {
                    this.items.add(new HeaderItem.HeaderItemNoSeparator(this.itemMode, name, false));
                    break;
                }
        }
        return this;
    }

    public ItemsBuilder addFooter() {
        return addFooterNamed(null);
    }

    public ItemsBuilder addFooterNamed(Object name) {
        return addFooterItem(name, true);
    }

    public ItemsBuilder addFooterItem(Object name, boolean hasSeparator) {
        // A footer is itself a HeaderItem, so a later closeGroup treats it like an empty header
        // and removes it or turns it into a hint.
        closeGroup();
        if (hasSeparator) {
            this.items.add(new HeaderItem(name, false));
        } else {
            this.items.add(new HeaderItem.HeaderItemNoSeparator(name, false));
        }
        return this;
    }

    public ItemsBuilder addGroupEnd() {
        return addGroupEndNamed(null);
    }

    public ItemsBuilder addGroupEndNamed(Object name) {
        switch (this.itemMode) {
            case Customize:
            case Rectangle:
                // Outside a group, only a real name becomes a hint row; after a header with no
                // items, the name is ignored and closeGroup cleans up the header.
                switch (getGroupType()) {
                    case None:
                        if (name != null && name != PLACEHOLDER) {
                            this.items.add(new HinterItem(name));
                            break;
                        }
                        break;
                    case Group:
                        this.items.add(new GroupEndItem(name));
                        break;
                    default:
                        closeGroup();
                        break;
                }
                break;
            case RoundedRectangle:
                switch (getGroupType()) {
                    case None:
                        if (name != null && name != PLACEHOLDER) {
                            this.items.add(new HinterItem(name));
                            break;
                        }
                        break;
                    case Group:
                        this.items.add(new GroupEndItem(this.itemMode, name, false));
                        break;
                    default:
                        closeGroup();
                        break;
                }
        }
        return this;
    }

    // Drops a trailing header that has no items yet, or ends an open group.
    protected void closeGroup() {
        switch (getGroupType()) {
            // A header without separator is replaced by a hint carrying its name, so
            // beginGroup("B", false) then endGroup leaves HinterItem("B").
            case NoItem:
                ItemBase item = getLastItem();
                this.items.remove(this.items.size() - 1);
                if (item.itemName != null) {
                    this.items.add(new HinterItem(item.itemName));
                    return;
                }
                return;
            case AutoHide:
                // A header with separator leaves nothing behind: addHeaderNamed("A") then
                // beginGroup drops "A" completely.
                this.items.remove(this.items.size() - 1);
                return;
            case Group:
                // addGroupEnd sees the Group state and appends an end marker without calling back
                // into closeGroup, so the two do not recurse.
                addGroupEnd();
                return;
            default:
                return;
        }
    }

    public ItemsBuilder endGroup() {
        return endGroupNamed(null);
    }

    public ItemsBuilder endGroupNamed(Object name) {
        // Same cases as addGroupEndNamed, but the end marker does not depend on itemMode.
        switch (getGroupType()) {
            case None:
                if (name != null && name != PLACEHOLDER) {
                    this.items.add(new HinterItem(name));
                    break;
                }
                break;
            case Group:
                this.items.add(new GroupEndItem(name, false));
                break;
            default:
                closeGroup();
                break;
        }
        return this;
    }

    public ItemsAdapter build() {
        return new ItemsAdapter(getItems());
    }

    public List<ItemBase> getItems() {
        // The live list the builder keeps appending to, not a copy.
        return this.items;
    }

    protected GroupType getGroupType() {
        ItemBase item = getLastItem();
        if (item == null) {
            return GroupType.None;
        }
        if (item instanceof GroupEndItem) {
            return GroupType.None;
        }
        if (item instanceof HinterItem) {
            return GroupType.None;
        }
        if (item instanceof MarginItem) {
            return GroupType.None;
        }
        if (item instanceof GroupStartItem) {
            return GroupType.None;
        }
        if (item instanceof RoundedGroupStartItem) {
            return GroupType.None;
        }
        if (item instanceof HeaderItem) {
            if (((HeaderItem) item).hasSeparator()) {
                return GroupType.AutoHide;
            }
            return GroupType.NoItem;
        }
        // Any entry not matched above counts as a real item, meaning a group is open.
        return GroupType.Group;
    }

    protected ItemBase getLastItem() {
        if (this.items.isEmpty()) {
            return null;
        }
        return this.items.get(this.items.size() - 1);
    }
}
