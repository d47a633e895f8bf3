/*
 * Suggests full email addresses. The typed text is split at the first @: the part before it is
 * kept, and the part from @ onward is lowercased and used as a prefix against candidate domains,
 * copied from the list at construction. Each matching candidate becomes the user part plus that
 * candidate, and publishResults replaces the adapter's contents with the matches. The candidates
 * are a separate copy because ArrayAdapter works on the list passed to it, so clear() and add()
 * rewrite items.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class MailSuggestAdapter extends ArrayAdapter<String> {

    /**
     * The same list given to ArrayAdapter, so clear() and add() in publishResults change what
     * getView reads here.
     */
    private ArrayList<String> items; // 主数组
    private ArrayList<String> filtered;
    private ArrayList<String> candidates;


    public MailSuggestAdapter(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_1, list); // 这里初始化Adapter, layout
        this.items = list;
        // Copied so that clearing the adapter does not wipe out the domains the filter matches
        // against.
        candidates = (ArrayList<String>) items.clone();
        filtered = new ArrayList<String>(); // 初始化副本

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) { // 判断一下convertView是不是重复利用
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE); // 使用系统默认的layout类
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false); // 加载布局
        }
        // Reads from items, which after filtering holds the latest published suggestions.
        String teststring = items.get(position);// 获取当前序列的数据
        if (teststring != null) {
            TextView nameview = (TextView) convertView; // 这里假定转换成TextView没有问题, 否则会异常. 应该加个类型判断.
            if (nameview != null) {
                nameview.setText(teststring);
            }
        }
        return convertView; // 返回View更新屏幕
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    final Filter filter = new Filter() { // 新建一个自定义Filter

        @Override
        protected FilterResults performFiltering(CharSequence constraint) { // 这个函数根据输入搜索并返回

            if (constraint == null || constraint.length() < 2) {
                return new FilterResults(); // 输入不足两个字符时返回空结果
            }
            String str = constraint.toString();
            // A new list each pass, so results already handed to publishResults stay as they were.
            filtered = new ArrayList<String>();
            // 按 @ 拆分出用户名和域名前缀
            String mailAddr = "";
            String mailDomain = "";
            // Only the first @ splits the input; the user part keeps its case, while the domain
            // prefix is lowercased using the default locale.
            if (str.contains("@")) {
                mailAddr = str.substring(0, str.indexOf("@"));
                mailDomain = str.substring(str.indexOf("@")).toLowerCase(Locale.getDefault());

            } else {
                mailAddr = str;
                mailDomain = "";
            }

            for (String item : candidates) { // 按域名前缀筛选
                if (item.startsWith(mailDomain)) {
                    filtered.add(mailAddr + item); //将查询结果放入副本数组中
                }
            }
            FilterResults result = new FilterResults();
            // The returned values are this pass's own list; the next pass makes a new one.
            result.values = filtered;
            result.count = filtered.size();
            return result; // 返回数据
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<String> filterResult = (ArrayList<String>) results.values;
            // A count of 0, which includes inputs shorter than two characters or with no match,
            // leaves the previous suggestions in place.
            if (results.count > 0) {
                MailSuggestAdapter.this.clear();//清空主数组数据
                for (int i = 0; i < filterResult.size(); i++) {
                    // Null entries are skipped, so the adapter can end up holding fewer rows than
                    // results.count.
                    if (filterResult.get(i) != null) {
                        MailSuggestAdapter.this.add(filterResult.get(i));
                    }
                }
                MailSuggestAdapter.this.notifyDataSetChanged(); // 更新视图
            }
        }

        @Override
        public String convertResultToString(Object resultValue) { //这里可以定制返回值, 也就是你选择了AutoCompleteTextView选项框后, AutoCompleteTextView所显示的值.
            // The selected value is already the full address string, so it is returned as is.
            return (String) resultValue;
        }
    };


}
