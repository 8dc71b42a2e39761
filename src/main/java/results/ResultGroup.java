/*
 * Groups checks under one type; getCheckStatus matches fields by their index in this list.
 */
package results;

import java.util.ArrayList;
import java.util.List;

/** One group of checks of a type, with its fields. */
public class ResultGroup {
    public int type;
    public List<ResultField> fields = new ArrayList<>();
}
