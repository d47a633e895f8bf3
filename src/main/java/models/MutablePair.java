/*
 * Stores two non-final strings, left and right, which the constructor assigns.
 */
package models;

public class MutablePair extends BaseModel {
    private String left;private String right;

    public MutablePair(String left,String right){
        this.right=right;this.left=left;
    }
}
