/*
 * Holds a configured worker count, an optional task executor and the user profile service; work()
 * logs and returns early when no executor bean was injected.
 */
package jallalor.dmp.profile.service;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class ProfileDataProcessService{
	static final Logger LOGGER = LoggerFactory.getLogger(ProfileDataProcessService.class);
	@Value("${profile.worker.num}")
	private int workerNum;
	/**
	 * required = false lets this bean be created with no matching executor, so the field can stay
	 * null and work() has to check it first.
	 */
	@Autowired(required = false) @Qualifier("profileTaskExecutor")
	private ThreadPoolTaskExecutor profileTaskExecutor;
	@Resource
	private UserProfileService userProfileService;
	
	
	public void work(){
		if(this.profileTaskExecutor == null){
			LOGGER.info("no profileTaskExecutor");
			return;
		}
	}

}
