/*
 * Holds a list of issues, each an id and a name; getIssueList returns the field itself, which has
 * no initializer and is null until set.
 */
package com.teltatra.air.model;

import java.util.List;

public class IssueListResult {
    List<Issue> data;

    public List<Issue> getIssueList() {
        return data;
    }

    @Override
    public String toString() {
        return "IssueListResult{" +
                "data=" + data +
                '}';
    }

    public class Issue {
        public long id;
        public String name;
    }

}
