/*
 * Collects one associative-search event (the offered suggestions, the word the user clicked and
 * the typed input) through chained setters, then turns it into a request parameter map.
 * setAssociativeWords has to run before setClickedAssWord, because the clicked word is kept only
 * if it occurs in the already-joined suggestion string.
 */
package renveno.cube.internal.searchstatistics.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AssSearchData implements Serializable {
    private String associativeWords;
    private String clickedAssWord;
    private String searchInput;
    public HashMap<String,String> toParamMap(){
        HashMap<String,String> map = new HashMap<>();
        // All three values must be non-empty, or the map comes back empty, so a partial event
        // yields no parameters at all.
        if(!TextUtils.isEmpty(associativeWords) && !TextUtils.isEmpty(searchInput)&& !TextUtils.isEmpty(clickedAssWord)){
            map.put("associative_words",associativeWords);
            map.put("search_input",searchInput);
            map.put("ass_word",clickedAssWord);
        }
        return map;
    }
    public AssSearchData setAssociativeWords(List<String> associativeWords) {
        if(associativeWords==null||associativeWords.size()==0) {
            this.associativeWords = "";
        }else {
            // Each word is prefixed with a bar and only the first bar is then stripped, e.g.
            // ["a","b"] gives "|a|b" and then "a|b".
            StringBuilder result= new StringBuilder();
            for (String associativeWord : associativeWords) {
                result.append("|").append(associativeWord);
            }
            this.associativeWords = result.toString();
            this.associativeWords = this.associativeWords.replaceFirst("\\|","");
        }
        return this;
    }

    public AssSearchData setClickedAssWord(String clickedAssWord) {
        // contains checks for a substring of the joined string, not a whole entry, so "a" is
        // accepted when the list is "ab|c".
        if(TextUtils.isEmpty(associativeWords)||!associativeWords.contains(clickedAssWord)){
            this.clickedAssWord = "";
        }else {
            this.clickedAssWord = clickedAssWord;
        }
        return this;
    }

    public AssSearchData setSearchInput(String searchInput) {
        this.searchInput = searchInput;
        return this;
    }



}
