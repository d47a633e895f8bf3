package app.network2;

/**
 * Response field names and success code handed to the parser; "00" means success.
 */
public class ResponseKeys {

    public String successCode = "00";

    public String codeKey = "code";

    public String returnCodeKey = "returnCode";

    public String resultKey = "result";

    public String abtestVersionKey = "abtest_version";

    public String totalPageKey = "totalPage";

    public String totalKey = "total";

    /**
     * Where a list reports its total under another name (e.g. "count"); empty means totalKey.
     */
    public String countKey = "";

    public String listKey = "list";

    public String pageKey = "page";

    public String pageSizeKey = "pageSize";

}
