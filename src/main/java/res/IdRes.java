/*
 * Copies view ids from the generated R.id class into public static non-final fields of the same
 * names. Because they are not final, they are not compile-time constants and cannot be switch case
 * labels.
 */
package res;

/**
 * View id resource ids.
 */
public abstract class IdRes {
    /**
     * The fangshuixing fields run from 1 to 5. The fangsixing, fangyouxing, kangziwaixianxing,
     * naimocaxing and zhantielaoguxing fields below follow the same five-step numbering. Each
     * field copies the R.id field whose name it shares.
     */
    public static int fangshuixing1 = com.syrovia.weida_label.R.id.fangshuixing1;
    public static int fangshuixing2 = com.syrovia.weida_label.R.id.fangshuixing2;
    public static int fangshuixing3 = com.syrovia.weida_label.R.id.fangshuixing3;
    public static int fangshuixing4 = com.syrovia.weida_label.R.id.fangshuixing4;
    public static int fangshuixing5 = com.syrovia.weida_label.R.id.fangshuixing5;
    public static int fangsixing1 = com.syrovia.weida_label.R.id.fangsixing1;
    public static int fangsixing2 = com.syrovia.weida_label.R.id.fangsixing2;
    public static int fangsixing3 = com.syrovia.weida_label.R.id.fangsixing3;
    public static int fangsixing4 = com.syrovia.weida_label.R.id.fangsixing4;
    public static int fangsixing5 = com.syrovia.weida_label.R.id.fangsixing5;
    public static int fangyouxing1 = com.syrovia.weida_label.R.id.fangyouxing1;
    public static int fangyouxing2 = com.syrovia.weida_label.R.id.fangyouxing2;
    public static int fangyouxing3 = com.syrovia.weida_label.R.id.fangyouxing3;
    public static int fangyouxing4 = com.syrovia.weida_label.R.id.fangyouxing4;
    public static int fangyouxing5 = com.syrovia.weida_label.R.id.fangyouxing5;
    /**
     * A single id with no numbered siblings.
     */
    public static int img_label_param = com.syrovia.weida_label.R.id.img_label_param;
    public static int kangziwaixianxing1 = com.syrovia.weida_label.R.id.kangziwaixianxing1;
    public static int kangziwaixianxing2 = com.syrovia.weida_label.R.id.kangziwaixianxing2;
    public static int kangziwaixianxing3 = com.syrovia.weida_label.R.id.kangziwaixianxing3;
    public static int kangziwaixianxing4 = com.syrovia.weida_label.R.id.kangziwaixianxing4;
    public static int kangziwaixianxing5 = com.syrovia.weida_label.R.id.kangziwaixianxing5;
    public static int layout_label_view = com.syrovia.weida_label.R.id.layout_label_view;
    /**
     * There are seven layout_procuct fields, one for each of the six numbered series and one for
     * shiyongwendu. Each field name matches the R.id name it copies, spelling included, so
     * renaming a layout id means renaming this field and its callers too.
     */
    public static int layout_procuct_fangshuixing = com.syrovia.weida_label.R.id.layout_procuct_fangshuixing;
    public static int layout_procuct_fangsixing = com.syrovia.weida_label.R.id.layout_procuct_fangsixing;
    public static int layout_procuct_fangyouxing = com.syrovia.weida_label.R.id.layout_procuct_fangyouxing;
    public static int layout_procuct_kangziwaixianxing = com.syrovia.weida_label.R.id.layout_procuct_kangziwaixianxing;
    public static int layout_procuct_naimocaxing = com.syrovia.weida_label.R.id.layout_procuct_naimocaxing;
    public static int layout_procuct_shiyongwendu = com.syrovia.weida_label.R.id.layout_procuct_shiyongwendu;
    public static int layout_procuct_zhantielaoguxing = com.syrovia.weida_label.R.id.layout_procuct_zhantielaoguxing;
    /**
     * It copies the same R.id.lv_listview as IdResources.lv_listview and Ids.lv_listview, so all
     * three fields hold one value.
     */
    public static int lv_listview = com.syrovia.weida_label.R.id.lv_listview;
    public static int naimocaxing1 = com.syrovia.weida_label.R.id.naimocaxing1;
    public static int naimocaxing2 = com.syrovia.weida_label.R.id.naimocaxing2;
    public static int naimocaxing3 = com.syrovia.weida_label.R.id.naimocaxing3;
    public static int naimocaxing4 = com.syrovia.weida_label.R.id.naimocaxing4;
    public static int naimocaxing5 = com.syrovia.weida_label.R.id.naimocaxing5;
    /**
     * Unlike the other names that have a layout_procuct field, shiyongwendu has one plain id and
     * no 1 to 5 series.
     */
    public static int shiyongwendu = com.syrovia.weida_label.R.id.shiyongwendu;
    /**
     * It holds the same value as res.ViewIds.tv_download, since both copy R.id.tv_download.
     */
    public static int tv_download = com.syrovia.weida_label.R.id.tv_download;
    /**
     * It is paired with tv_next_page below.
     */
    public static int tv_last_page = com.syrovia.weida_label.R.id.tv_last_page;
    public static int tv_next_page = com.syrovia.weida_label.R.id.tv_next_page;
    /**
     * The about-product fields come as a title and content pair.
     */
    public static int tv_product_about_content = com.syrovia.weida_label.R.id.tv_product_about_content;
    public static int tv_product_about_title = com.syrovia.weida_label.R.id.tv_product_about_title;
    /**
     * Five title and content pairs follow, for material, name, rotation, size and type. Each pair
     * is listed content first, then title.
     */
    public static int tv_template_material_content = com.syrovia.weida_label.R.id.tv_template_material_content;
    public static int tv_template_material_title = com.syrovia.weida_label.R.id.tv_template_material_title;
    public static int tv_template_name_content = com.syrovia.weida_label.R.id.tv_template_name_content;
    public static int tv_template_name_title = com.syrovia.weida_label.R.id.tv_template_name_title;
    public static int tv_template_rotation_content = com.syrovia.weida_label.R.id.tv_template_rotation_content;
    public static int tv_template_rotation_title = com.syrovia.weida_label.R.id.tv_template_rotation_title;
    public static int tv_template_size_content = com.syrovia.weida_label.R.id.tv_template_size_content;
    public static int tv_template_size_title = com.syrovia.weida_label.R.id.tv_template_size_title;
    public static int tv_template_type_content = com.syrovia.weida_label.R.id.tv_template_type_content;
    public static int tv_template_type_title = com.syrovia.weida_label.R.id.tv_template_type_title;
    /**
     * A standalone title id, apart from the paired title fields above.
     */
    public static int tv_title = com.syrovia.weida_label.R.id.tv_title;
    public static int zhantielaoguxing1 = com.syrovia.weida_label.R.id.zhantielaoguxing1;
    public static int zhantielaoguxing2 = com.syrovia.weida_label.R.id.zhantielaoguxing2;
    public static int zhantielaoguxing3 = com.syrovia.weida_label.R.id.zhantielaoguxing3;
    public static int zhantielaoguxing4 = com.syrovia.weida_label.R.id.zhantielaoguxing4;
    public static int zhantielaoguxing5 = com.syrovia.weida_label.R.id.zhantielaoguxing5;
}
