/*
 * A live room screen. onCreate gets the LivePortViewModel, observes its liveData to show the room
 * name, and then starts the detail load with the intent's id. The share button shares the loaded
 * link and shows a toast on success. qtSubmit reports an interaction for the loaded live id and
 * does not use the answer.
 */
package com.pribevan.xsb_live.mvvm.view

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pribevan.umeng_tools.ShareService
import com.pribevan.xsb_live.mvvm.model.net.ApiService
import com.pribevan.xsb_live.mvvm.model.net.Network
import com.pribevan.xsb_live.mvvm.viewmodel.LivePortViewModel
import com.zenbefen.android.factory.R

/**
 * 描述 :直播间, opened with the live id as the extra "id"
 */
class LiveRoomActivity : AppCompatActivity() {
    /**
     * lazy delays the ViewModelProvider lookup until first use, which is the observe call in
     * onCreate, after the activity is attached.
     */
    val portVM: LivePortViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LivePortViewModel::class.java)
    }
    var mineShareCount = 0
    /**
     * Setting this writes it to shareNumView, which is lateinit, so setting it before onCreate
     * assigns that view throws.
     */
    var shareNum = 0
        set(value) {
            field = value
            shareNumView.text = value.toString()
        }
    private lateinit var shareNumView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_room_activity)
        shareNumView = findViewById<TextView>(R.id.live_room_share_num)!!
        val nameView = findViewById<TextView>(R.id.live_room_name)!!
        portVM.liveData.observe(this, Observer { nameView.text = it.name })
        findViewById<TextView>(R.id.live_room_share)!!.setOnClickListener {
            //分享
            ShareService.share(this, portVM.liveData.value?.link, ShareClickCallback({
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show()
            }, this))
        }
        portVM.load(intent.getStringExtra("id"))
    }

    /** 互动上报, type 0 being a share */
    fun qtSubmit(type: Int) {
        // If the detail has not loaded yet, liveId in the params map is null.
        Network().goWithHeader(
            ApiService.api.qtSubmit(
                mapOf("liveId" to portVM.liveData.value?.id?.toString(), "type" to type.toString())
            )
        )
    }
}
