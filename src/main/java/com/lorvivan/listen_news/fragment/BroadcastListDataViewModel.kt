/*
 * Loads pages of news for one channel and shows only the items that have audio. requestData builds
 * the paging cursor from the unfiltered rawDataList. On success it replaces the adapter data and
 * posts refreshDataLiveData on a refresh, or appends to the adapter on a load-more. It then sets
 * the loading state and passes the adapter list to ListenNewsServiceManager. A page that has more
 * data but no audio triggers the next page at once, and failures may be retried after a one-second
 * delay.
 */
package com.lorvivan.listen_news.fragment

import com.lorvivan.base.BaseViewModel
import com.lorvivan.base.LoadingType
import com.lorvivan.base.bean.ListenNewsConfigBean
import com.lorvivan.base.utils.AppBaseConfigUtils
import com.lorvivan.listen_news.fragment.adapter.BroadcastingDialogListAdapter
import com.lorvivan.listen_news.fragment.helper.ListenNewsServiceManager
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils
import com.pribevan.commone.api.Api
import com.pribevan.mvp.utils.CheckThreadLiveData
import com.pribevan.utils.ToastUtils
import com.pribevan.xsb_core_net.NetGoCallBack
import com.pribevan.xsb_core_net.annotation.MvpNetResult
import com.pribevan.xsb_core_net.application.XSBCoreApplication
import com.pribevan.xsb_core_net.factory.CreateTaskFactory
import com.pribevan.xsb_news.request.NewsListRequest
import com.pribevan.xsb_news.response.NewsListResponse
import com.pribevan.xsb_news_common.bean.NewsBean

/**
 * 广播中列表 viewModel
 */
class BroadcastListDataViewModel : BaseViewModel() {
    var refreshDataLiveData: CheckThreadLiveData<List<NewsBean>> = CheckThreadLiveData()

    val adapter = BroadcastingDialogListAdapter()
    private var mRequest = NewsListRequest()
    /**
     * Set in init to the channelId of the default-selected config entry, or the last such entry if
     * there are several. It stays empty when no entry is selected or the config is null.
     */
    var channel_id = ""
    /**原始数据（未过滤）*/
    private val rawDataList = mutableListOf<NewsBean>()

    init {
        //获取默认栏目ID
        val listenNewsConfig = AppBaseConfigUtils.getInstance().listenNewsConfig
        if (listenNewsConfig != null) {
            for (bean: ListenNewsConfigBean in listenNewsConfig) {
                if (bean.defaultSelected) {
                    channel_id = bean.channelId
                }
            }
        }
    }


    fun requestData(isRefresh: Boolean, retry: Int = 0) {
        if (isRefresh) {
            rawDataList.clear()
            mRequest?.channel_id = channel_id
            // A null start and a count of 0 ask for the first page.
            mRequest?.start = null
            mRequest?.list_count = 0
        } else {
            mRequest?.channel_id = channel_id
            //总数据，不是过滤后的数据
            mRequest?.list_count = rawDataList.size
            // The next page starts after the sort_number of the last raw article; this is null if
            // nothing has loaded yet.
            mRequest?.start = rawDataList.lastOrNull()?.sort_number
        }

        val task = CreateTaskFactory.createService(Api::class.java).getNewsListMore(mRequest)
        CreateTaskFactory.createTask(object : NetGoCallBack() {
            @MvpNetResult
            fun onNetSuccess(response: Any?) {
                val listResponse = response as NewsListResponse?
                listResponse ?: return
                val articles: MutableList<NewsBean> = listResponse.article_list ?: mutableListOf()
                // Raw articles are stored before filtering, which keeps the cursor in step with
                // the server.
                rawDataList?.addAll(articles.filterNotNull())

                //过滤没有音频的数据
                val audioList = mutableListOf<NewsBean>()
                articles?.filterNotNull()?.forEach {
                    if (!it.audio_url.isNullOrEmpty()) {
                        audioList.add(it)
                    }
                }

                if (isRefresh) {
                    adapter?.setData(audioList)
                    refreshDataLiveData?.value = audioList
                } else {
                    adapter?.data?.addAll(audioList)
                }

                if (!listResponse.has_more) {
                    updateLoadingType(LoadingType.NO_MORE)
                } else {
                    updateLoadingType(LoadingType.NONE)
                }

                ListenNewsServiceManager.instance?.updateList(mRequest.channel_id, adapter.data as List<NewsBean>)

               // Load-more calls chain until a page contains audio or has_more is false, and these
               // calls use retry 0.
               if (listResponse.has_more && audioList.isEmpty()) {
                    requestData(false)
                }
            }

            @MvpNetResult(isSuccess = false)
            fun onFail(msg: String?, code: Int) {
                // Each failure with retries left schedules one attempt 1000 ms later with retry -
                // 1, so retry = 2 allows three attempts. The attempt is dropped, with no toast or
                // ERROR state, if playData is already set.
                if (retry > 0) {
                    ThreadUtils.postOnUiThreadDelayed({
                        if (ListenNewsServiceManager.instance?.playData == null) {
                            requestData(isRefresh, retry - 1)
                        }
                    }, 1000)
                } else {
                    ToastUtils.d(XSBCoreApplication.getInstance(), msg)
                    updateLoadingType(LoadingType.ERROR)
                }
            }
        }, task, 0)
    }


}
