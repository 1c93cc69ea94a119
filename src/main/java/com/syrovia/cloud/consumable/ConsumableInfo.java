/*
 * Holds the consumable configuration that ConsumableManager fills with Gson, both from the server
 * response and from the cached RibbonInfo.bin copy, so field names must match the JSON keys. The
 * version string is compared against ConsumableVersion.resultInfo.version to decide whether to
 * download the whole configuration again. Ribbon colors are the main data read back. Each
 * RibbonColor owns a list of RibbonColorInfo entries. Its conversion helpers turn those entries
 * into a joined hex string, a hex list or a list of int colors, skipping entries whose hex is
 * empty.
 */
package com.syrovia.cloud.consumable;

import android.text.TextUtils;

import com.syrovia.common.ColorUtils;
import com.syrovia.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsumableInfo  {

    private List<ConsumableType> consumableTypes;
    private List<LabelMaterialType> labelMaterialTypes;
    private List<MarketSubType> marketSubTypes;
    private List<MarketType> marketTypes;
    private List<RibbonColor> ribbonColors;

    /**
     * Compared by ConsumableManager with the server's version; a mismatch, or no ConsumableInfo
     * loaded at all, triggers a full download.
     */
    private String version;
    /**
     * Shape of the version-check response; ConsumableManager reads only resultInfo.version from
     * it.
     */
    public static class ConsumableVersion {
        public int statusCode;
        public ConsumableVersionInfo resultInfo;

        public class ConsumableVersionInfo{
            public String version;
            public String config;
        }
    }
    public static class ConsumableType {

        private String desc;
        private int no;
        private boolean notUsed;

        private boolean getNotUsed() {
            return notUsed;
        }

        private void setNotUsed(boolean notUsed) {
            this.notUsed = notUsed;
        }

        public String getDesc()
        {
            return this.desc;
        }
        public int getNo()
        {
            return this.no;
        }
        public void setDesc(String value)
        {
            this.desc = value;
        }
        public void setNo(int value)
        {
            this.no = value;
        }
    }

    public static class LabelMaterialType {

        private String name;
        private int no;
    }

    public static class MarketSubType {

        private String name;
        private int no;
    }

    public static class MarketType {

        private String name;
        private int no;
    }

    /**
     * One ribbon color entry, looked up by no and optionally narrowed by product in
     * ConsumableManager.getColorInfosWidthNo.
     */
    public static class RibbonColor {

        private String name;
        private List<RibbonColorInfo> color;
        private String product;
        private int no;
        private boolean notUsed;
        private String desc;


        public List<RibbonColorInfo> getColor() {
            return color;
        }

        /**
         * Returns the non-empty hex values joined with commas, or an empty string when there are
         * none; for example, entries with hex "#000000", "" and "#FFFFFF" give "#000000,#FFFFFF".
         */
        public String getColorHex()
        {
            List<String> hexList = getColorHexList() ;
            if(hexList == null || hexList.isEmpty())
                return "" ;
            return TextUtils.join( ",", hexList) ;
        }

        /**
         * Returns null, not an empty list, when color is null or empty, but an empty list when
         * every entry has an empty hex; getColorHex and getColorList check for both cases.
         */
        public List<String> getColorHexList()
        {
            if(this.color == null || this.color.isEmpty())
                return null ;
            List<String> result = new ArrayList<>();
            String value = null ;
            for( RibbonColorInfo info : this.color )
            {
                value = info.getHex() ;
                if(!StringUtils.isEmpty(value))
                    result.add(value) ;
            }
            return result ;
        }

        /**
         * Each hex is parsed with ColorUtils.parseColor and only the first value of its colors
         * array is kept; a hex whose array is empty adds nothing, so the result can be shorter
         * than the hex list.
         */
        public List<Integer> getColorList()
        {
            List<String> hexList = getColorHexList() ;
            if(hexList == null || hexList.isEmpty())
                return null ;
            List<Integer> result = new ArrayList<>();
            for( String hex : hexList )
            {
                int[] array = ColorUtils.parseColor(hex).colors;
                if(array.length > 0)
                {
                    result.add(Integer.valueOf(array[0])) ;
                }
            }
            return result ;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public int getNo() {
            return no;
        }

        public boolean getNotUsed() {
            return notUsed;
        }

        public String getProduct() {
            return product;
        }

        public void setColor(List<RibbonColorInfo> color) {
            this.color = color;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public void setNotUsed(boolean notUsed) {
            this.notUsed = notUsed;
        }

        public void setProduct(String product) {
            this.product = product;
        }
    }

    /**
     * One color band of a ribbon; left and width are stored as given and are not used by the color
     * helpers.
     */
    public static class RibbonColorInfo {

        private double left;
        private String hex;
        private double width;

        /**
         * Returns the first value parsed from hex, or 0 when ColorUtils.parseColor yields no
         * colors.
         */
        public int getColor()
        {
            int[] array = ColorUtils.parseColor(hex).colors;
            if(array.length > 0)
				return array[0] ;
			return 0 ;
        }

        public String getHex() {
            return hex;
        }

        public double getLeft() {
            return left;
        }

        public double getWidth() {
            return width;
        }

        public void setHex(String hex) {
            this.hex = hex;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public void setWidth(double width) {
            this.width = width;
        }
    }

    /**
     * Returns the color list of the first ribbon color whose no equals colorNo, ignoring product,
     * or null when none matches or ribbonColors is unset.
     */
    public List<RibbonColorInfo> getColorInfosWidthNo(int colorNo)
    {
        if( ribbonColors != null )
        {
            for( RibbonColor item : ribbonColors )
            {
                if( colorNo == item.getNo() )
                {
                    return item.getColor() ;
                }
            }
        }
        return null ;
    }

    public List<ConsumableType> getConsumableTypes() {
        return consumableTypes;
    }

    public String getVersion() {
        return version;
    }

    public List<RibbonColor> getRibbonColors() {
        return ribbonColors;
    }

    public void setConsumableTypes(List<ConsumableType> consumableTypes) {
        this.consumableTypes = consumableTypes;
    }

    public void setRibbonColors(List<RibbonColor> ribbonColors) {
        this.ribbonColors = ribbonColors;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
