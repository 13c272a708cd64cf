/*
 * Declares a Feign client for the dictionary service; each method sends an HTTP POST to a path
 * under the ralvedor-dict prefix. Each returns a RalvedorResponseBody carrying the type named in
 * its signature, such as CvInfo, ViewInfo, MenuInfo or SevInfo. Several methods take no argument
 * or declare a raw RalvedorResponseBody with no result type, so the caller gets no typed payload
 * from them. As with the other clients, EnableFeignClientAspect on every method lets
 * FeignClientAspect, when enabled, raise an exception for an unsuccessful body.
 */
package com.ralvedor.ext.rest.helper.feign.client;

import com.ralvedor.rpc.param.dict.GetCvInfoParam;
import com.ralvedor.rpc.param.dict.GetDspTextLogicBySevIdParam;
import com.ralvedor.rpc.param.dict.GetEntAllRecIdTextCachedParam;
import com.ralvedor.rpc.param.dict.GetEntAllRecIdTextParam;
import com.ralvedor.rpc.param.dict.GetEntCodeBySevIdParam;
import com.ralvedor.rpc.param.dict.GetEntIdCodeNameByCodeParam;
import com.ralvedor.rpc.param.dict.GetMenuInfoListParam;
import com.ralvedor.rpc.param.dict.GetNavedToViewInfoParam;
import com.ralvedor.rpc.param.dict.GetSevIdByCodeParam;
import com.ralvedor.rpc.param.dict.GetSevInfoParam;
import com.ralvedor.rpc.param.dict.GetSevRefedCacheParam;
import com.ralvedor.rpc.param.dict.GetViewInfoParam;
import com.ralvedor.rpc.param.dict.HasFuncParam;
import com.ralvedor.rpc.param.dict.InvokeExtApiParam;
import com.ralvedor.rpc.param.dict.SyncEntEtcParam;
import com.ralvedor.shared.RalvedorResponseBody;
import com.ralvedor.shared.ad.act.ActFolderTree;
import com.ralvedor.shared.ad.cv.CvInfo;
import com.ralvedor.shared.ad.menu.MenuInfo;
import com.ralvedor.shared.ad.menu.MenuItemInfo;
import com.ralvedor.shared.ad.nav.NavedToViewInfo;
import com.ralvedor.shared.ad.sev.SevInfo;
import com.ralvedor.shared.ad.view.ViewInfo;
import com.ralvedor.shared.annotation.EnableFeignClientAspect;
import com.ralvedor.shared.interaction.IdCodeName;
import com.ralvedor.shared.interaction.SevRefedCache;

import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Registered under the same flag as the other clients, so all of them are enabled together; the
 * service name defaults to ralvedor-dict and contextId keeps its Feign configuration separate.
 */
@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-feign-client", havingValue = "true")
@FeignClient(
        name = "${ralvedor.ext-rest-helper.feign-client.name.ralvedor-dict:ralvedor-dict}",
        contextId = "ralvedor-dict"
)
public interface DictServiceFeignClient {

    /**
     * The parameter object is serialized as the JSON request body, and the typed payload comes
     * back inside the wrapper, which the caller still has to unwrap.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getCvInfo")
    RalvedorResponseBody<CvInfo> getCvInfo(@RequestBody GetCvInfoParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getViewInfo")
    RalvedorResponseBody<ViewInfo> getViewInfo(@RequestBody GetViewInfoParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getMenuInfoList")
    RalvedorResponseBody<List<MenuInfo>> getMenuInfoList(@RequestBody GetMenuInfoListParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getNavedToViewInfo")
    RalvedorResponseBody<NavedToViewInfo> getNavedToViewInfo(@RequestBody GetNavedToViewInfoParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getSevIdByCode")
    RalvedorResponseBody<String> getSevIdByCode(GetSevIdByCodeParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getSevInfo")
    RalvedorResponseBody<SevInfo> getSevInfo(@RequestBody GetSevInfoParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/hasFunc")
    RalvedorResponseBody<Boolean> hasFunc(@RequestBody HasFuncParam param);

    /**
     * The identifiers go directly into the body as a JSON array rather than inside a parameter
     * object. No result type is declared, so only the wrapper's status and error fields carry
     * information back.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/removeCacheByEntIdList")
    RalvedorResponseBody removeCacheByEntIdList(@RequestBody List<String> param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/removeCacheBySevIdList")
    RalvedorResponseBody removeCacheBySevIdList(@RequestBody List<String> param);

    /**
     * Methods with no argument, such as this one, getActFolderTree and
     * getAllOrderedMenuItemInfoList, send the POST with no request body.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/syncAllEntEtc")
    RalvedorResponseBody syncAllEntEtc();

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/syncEntEtc")
    RalvedorResponseBody syncEntEtc(@RequestBody SyncEntEtcParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getEntCodeBySevId")
    RalvedorResponseBody<String> getEntCodeBySevId(@RequestBody GetEntCodeBySevIdParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getDspTextLogicBySevId")
    RalvedorResponseBody<String> getDspTextLogicBySevId(@RequestBody GetDspTextLogicBySevIdParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getSevRefedCache")
    RalvedorResponseBody<SevRefedCache> getSevRefedCache(@RequestBody GetSevRefedCacheParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getEntIdCodeNameByCode")
    RalvedorResponseBody<IdCodeName> getEntIdCodeNameByCode(@RequestBody GetEntIdCodeNameByCodeParam param);

    /**
     * The refresh method that follows has no payload type of its own and reports only success or
     * failure through the wrapper.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getActFolderTree")
    RalvedorResponseBody<ActFolderTree> getActFolderTree();

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/refreshActFolderTreeCache")
    RalvedorResponseBody refreshActFolderTreeCache();

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getAllOrderedMenuItemInfoList")
    RalvedorResponseBody<List<MenuItemInfo>> getAllOrderedMenuItemInfoList();

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/refreshAllOrderedMenuItemInfoListCache")
    RalvedorResponseBody refreshAllOrderedMenuItemInfoListCache();

    /**
     * The payload is decoded from a JSON object into a map with String keys and values.
     * getEntAllRecIdTextCached, just below, returns only a Boolean instead of the map.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getEntAllRecIdText")
    RalvedorResponseBody<Map<String, String>> getEntAllRecIdText(@RequestBody GetEntAllRecIdTextParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/getEntAllRecIdTextCached")
    RalvedorResponseBody<Boolean> getEntAllRecIdTextCached(@RequestBody GetEntAllRecIdTextCachedParam param);

    /**
     * The payload is left as a map of String to Object, so nested values arrive as whatever types
     * the JSON decoder produces, such as maps, lists, strings and numbers. Callers must cast these
     * values themselves.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-dict/invokeExtApi")
    RalvedorResponseBody<Map<String, Object>> invokeExtApi(@RequestBody InvokeExtApiParam param);
}
