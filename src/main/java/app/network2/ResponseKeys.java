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

    public String listKey = "list";

    public String pageKey = "page";

    public String pageSizeKey = "pageSize";

}
