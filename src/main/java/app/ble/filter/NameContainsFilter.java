package app.ble.filter;

import d.v.a.c.d_2;

import java.util.List;

public class NameContainsFilter implements Filter {
    public List<Integer> keywords;

    public NameContainsFilter(List<Integer> keywords) {
        this.keywords = keywords;
    }

    @Override
    public boolean matches(d_2 result) {
        String name = result.c().a();
        if (name == null) {
            return false;
        }
        for (Integer keyword : keywords) {
            if (name.lastIndexOf(keyword) > 0) {
                return true;
            }
        }
        return false;
    }
}
