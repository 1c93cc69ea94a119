package com.syrovia.cloud.productInfo;

import java.util.List;

/**
 * The label material list (/api/product?config=BiaoQianCaiZhiLieBiao), read with Gson. The levels are 1..4;
 * the fields starting with '_' hold the texts shown for them.
 */
public interface ProductInfo {
    class BiaoQianCaiZhiInfos {
        public String version;
        public List<BiaoQianCaiZhiInfo> items;
        public TestingStandards[] testingStandards;
    }

    class BiaoQianCaiZhiInfo {
        public String name;
        public String outsideName;
        public int fangSiXing;
        public int fangShuiXing;
        public int fangYouXing;
        public int naiMoCaXing;
        public int zhanTieLaoGuXing;
        public int kangZiWaiXianXing;
        public String _fangSiXing;
        public String _fangShuiXing;
        public String _fangYouXing;
        public String _naiMoCaXing;
        public String _zhanTieLaoGuXing;
        public String _kangZiWaiXianXing;
        public String shiYongWenDu;
        public String tieBiaoWenDu;
        public String zuiJiaBaoCunWenDu;
        public int testingStandard;
    }

    /** The test standard text of each property. */
    class TestingStandards {
        public String fangShuiXing;
        public String fangYouXing;
        public String naiMoCaXing;
        public String zhanTieLaoGuXing;
        public String kangZiWaiXianXing;
    }
}
