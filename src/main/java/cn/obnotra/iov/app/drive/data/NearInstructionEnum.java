package cn.obnotra.iov.app.drive.data;

/**
 * The kinds of places that can be searched near the user, with the keywords of the search.
 */
public enum NearInstructionEnum {
    GAS_STATION("加油站"),
    PARKING_PLACE("停车场"),
    DELICIOUS_FOOD("美食"),
    HOTEL("酒店"),
    BANK("银行");

    private final String mPoiKeywords;

    NearInstructionEnum(String poiKeywords) {
        mPoiKeywords = poiKeywords;
    }

    public String getPoiKeywords() {
        return mPoiKeywords;
    }
}
