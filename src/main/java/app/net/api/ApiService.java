package app.net.api;

import f.a.n_2;

import j.I;
import j.K;

import java.util.Map;

import n.c.e_2;
import n.c.f_2;
import n.c.i_2;
import n.c.j_2;
import n.c.r;
import n.c.v;
import n.c.w;

/**
 * 网络请求相关.
 */
public interface ApiService {
    /**
     * Used unchanged by RequestHelper.postBodyRequest. downloadRange sends range as the RANGE
     * header value, for example bytes=100- to skip the first 100 bytes.
     */
    @n.c.n_2
    n_2<K> postRaw(@w String userUrl,
                   @j_2 Map<String, String> headers,
                   @n.c.a_2 I body);

    /**
     * json 提交.
     */
    @n.c.n_2("{path}")
    n_2<K> postBody(@r(value = "path", encoded = true) String path,
                    @j_2 Map<String, String> headers,
                    @n.c.a_2 I body);

    /**
     * form 提交
     */
    @e_2
    @n.c.n_2("{path}")
    n_2<K> postForm(@r(value = "path", encoded = true) String path,
                    @j_2 Map<String, String> headers,
                    @n.c.d_2 Map<String, Object> fields);

    /**
     * 文件下载.
     */
    @f_2
    n_2<K> download(@j_2 Map<String, String> headers,
                    @w String userUrl);

    /**
     * 分段文件下载.
     */
    @f_2
    @v
    n_2<K> downloadRange(@i_2("RANGE") String range,
                         @w String userUrl);
}
