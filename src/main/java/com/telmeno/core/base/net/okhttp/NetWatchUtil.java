/*
 * Keeps one NetWatchBean per request flag string in a static map and passes network lifecycle
 * events on to it: call, DNS, connect, secure connect, and request and response headers and
 * bodies. createWatch must run first for a flag. It takes a numeric id from one token of the flag,
 * stores it on a new bean, and maps the flag to that bean, replacing any earlier one. Each save
 * method looks the bean up by the same flag and does nothing when none is registered, so events
 * for unknown flags are dropped. Nothing in this class removes a bean once it is stored.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.StringDecryptor;

public class NetWatchUtil {

    /**
     * Lookups use String equals, so every later call must pass exactly the same flag text that was
     * given to createWatch.
     */
    private static Map<String, NetWatchBean> watchBeans = new HashMap<String, NetWatchBean>();

    public static void createWatch(String methodFlag){
        NetWatchBean netWatchBean=new NetWatchBean();
        // The id stays 0 when no token has the prefix or when the text after the prefix does not
        // parse as a long.
        long requestRd=0;
        // The flag is split on the delimiter characters of a constant string, and the delimiters
        // themselves are not returned as tokens.
        StringTokenizer st = new StringTokenizer(methodFlag, StringDecryptor.decrypt("Dh8="), false);
        while (st.hasMoreTokens()){
            String temp = st.nextToken();
            // Only the first token that starts with the prefix is used; the loop stops after it
            // even if parsing that token fails.
            if(temp!=null && temp.startsWith(StringDecryptor.decrypt("Q10L"))){
                try{
                    // replace strips every occurrence of the prefix, not just the leading one, so
                    // with prefix P the token P42 gives 42, while P4x2 throws and is ignored.
                    requestRd=Long.parseLong(temp.replace(StringDecryptor.decrypt("Q10L"),""));
                }catch (Exception e){}
                break;
            }
        }
        netWatchBean.saveRequestRd(requestRd);
        // A flag passed twice replaces the first bean, so earlier timings recorded under that flag
        // are lost from the map.
        watchBeans.put(methodFlag,netWatchBean);
    }
    public static NetWatchBean getWatchBean(String methodFlag){
        // Returns null for a flag that was never passed to createWatch.
        return watchBeans.get(methodFlag);
    }


    /**
     * Each save method below follows the same pattern: it looks the bean up by flag and skips
     * silently when there is none, so events sent before createWatch are not recorded.
     */
    public static void saveCallEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveCallEnd();
        }
    }

    public static void saveCallFail(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveCallFail();
        }
    }
    public static void saveCallStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveCallStart();
        }
    }
    public static void saveConnectEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveConnectEnd();
        }
    }
    public static void saveConnectStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveConnectStart();
        }
    }
    public static void saveDnsEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveDnsEnd();
        }
    }
    public static void saveDnsStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveDnsStart();
        }
    }
    public static void saveRequestBodyEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveRequestBodyEnd();
        }
    }
    public static void saveRequestBodyStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveRequestBodyStart();
        }
    }
    public static void saveRequestHeadersEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveRequestHeadersEnd();
        }
    }
    public static void saveRequestHeadersStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveRequestHeadersStart();
        }
    }
    public static void saveResponseBodyEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveResponseBodyEnd();
        }
    }

    public static void saveResponseBodyStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveResponseBodyStart();
        }
    }
    public static void saveResponseHeadersEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveResponseHeadersEnd();
        }
    }
    public static void saveResponseHeadersStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveResponseHeadersStart();
        }
    }

    public static void saveSecureConnectEnd(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveSecureConnectEnd();
        }
    }
    public static void saveSecureConnectStart(String methodFlag){
        NetWatchBean bean= watchBeans.get(methodFlag);
        if(bean!=null){
            bean.saveSecureConnectStart();
        }
    }
}
